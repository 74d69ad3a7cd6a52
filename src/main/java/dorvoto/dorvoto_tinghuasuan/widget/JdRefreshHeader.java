/*
 * Provides a pull-to-refresh header view that plays a frame-by-frame animation inside an ImageView
 * while a PtrFrameLayout is refreshing. Construction inflates the header layout, keeps its
 * ImageView, and preloads one MyFrameAnimation with 156 drawables that all share one per-frame
 * duration. Once registered with the layout, the header is driven through its PtrUIHandler
 * callbacks. Each callback records a STATE_* code in mState, the begin callback puts the animation
 * into the ImageView and starts it, and the complete callback stops it. The animation object and
 * the ImageView are created once per header instance and reused by every later refresh cycle.
 */
package dorvoto.dorvoto_tinghuasuan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dorvoto.dorvoto_tinghuasuan.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Extends FrameLayout so it can serve as the header view of a PtrFrameLayout, and implements
 * PtrUIHandler so the same object also receives that layout's refresh lifecycle callbacks. The
 * animation only plays if the object is registered with the layout in both roles.
 */
public class JdRefreshHeader extends FrameLayout implements PtrUIHandler {

    /**
     * State codes stored in mState, one for each lifecycle callback: RESET after a cycle ends,
     * PREPARE when a pull starts, BEGIN when refreshing starts, FINISH when it completes. RESET is
     * -1, so the other three run from 0 to 2 in lifecycle order.
     */
    public static final int STATE_RESET = -1;
    public static final int STATE_PREPARE = 0;
    public static final int STATE_BEGIN = 1;
    public static final int STATE_FINISH = 2;
    public static final int MARGIN_RIGHT = 100;

    /**
     * Holds the last lifecycle state seen. As an int field it starts at 0, which equals
     * STATE_PREPARE until the first callback overwrites it.
     */
    private int mState;
    /**
     * Context used to load every frame drawable. It must be set before initAnimation runs, and the
     * three-argument constructor assigns it before calling initView to guarantee this.
     */
    private Context mContext;
    /**
     * ImageView found in the inflated layout under the iv_man id; it displays the animation during
     * a refresh.
     */
    private ImageView mIvGoods;
    /**
     * Frame animation built once in initAnimation and reused for every refresh. It is a Drawable,
     * since onUIRefreshBegin passes it to setImageDrawable.
     */
    private MyFrameAnimation animation;

    /**
     * Delegates with null attributes, so every constructor path ends in the three-argument one.
     * That means super and initView run exactly once per instance; the assignment after delegation
     * repeats what that constructor already did.
     */
    public JdRefreshHeader(Context context) {
        this(context, null);
        this.mContext = context;
    }

    /**
     * The two-argument form is the one Android uses when the view is inflated from XML; it
     * delegates with a default style of 0.
     */
    public JdRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Target of the other two constructors and the only place where super and initView are called.
     */
    public JdRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before initView, because initAnimation reads mContext to load each frame;
        // moved after it, those loads would run with a null context and fail.
        this.mContext = context;
        initView();
    }

    /**
     * Builds the header's child view first and then the animation; it runs once, from the
     * three-argument constructor.
     */
    private void initView() {
        // Inflating with this header as parent but with attachToRoot false lets the layout root's
        // parameters be resolved as FrameLayout params without attaching it. The explicit addView
        // below then adds the tree exactly once.
        View mViewGroup = LayoutInflater.from(getContext())
                .inflate(R.layout.jd_refresh_header_view, this, false);
        // The cast assumes the layout holds an ImageView with id iv_man. A missing id leaves the
        // field null, which only fails later in onUIRefreshBegin, while a different view type
        // fails the cast right here.
        mIvGoods = (ImageView) mViewGroup.findViewById(R.id.iv_man);
        // Adds the inflated tree as a child of this header so it is measured and drawn with it.
        addView(mViewGroup);
        // Called after the ImageView is found, but the animation is not attached to that view
        // until a refresh begins.
        initAnimation();
    }

    /**
     * Loads 156 frame drawables and appends them in order to a new MyFrameAnimation. All loading
     * happens here during construction, so every frame is held for the life of the header rather
     * than fetched when a refresh begins.
     */
    private void initAnimation() {
        // Logs a fixed message under the same tag that the listener in onUIRefreshBegin uses.
        Log.e("动画", "你说啥呢");
        // A fresh animation object for each header instance; because initView runs once per
        // instance, each header owns exactly one.
        animation = new MyFrameAnimation();

        // Each frame is fetched from its own drawable resource through ContextCompat, using
        // mContext, which the three-argument constructor set before this point. The locals d000 to
        // d155 hold the 156 frames in the order they are added below.
        Drawable d000 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00000);
        Drawable d001 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00001);
        Drawable d002 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00002);
        Drawable d003 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00003);
        Drawable d004 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00004);
        Drawable d005 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00005);
        Drawable d006 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00006);
        Drawable d007 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00007);
        Drawable d008 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00008);
        Drawable d009 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00009);
        Drawable d010 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00010);
        Drawable d011 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00011);
        Drawable d012 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00012);
        Drawable d013 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00013);
        Drawable d014 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00014);
        Drawable d015 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00015);
        Drawable d016 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00016);
        Drawable d017 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00017);
        Drawable d018 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00018);
        Drawable d019 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00019);
        Drawable d020 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00020);
        Drawable d021 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00021);
        Drawable d022 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00022);
        Drawable d023 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00023);
        Drawable d024 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00024);
        Drawable d025 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00025);
        Drawable d026 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00026);
        Drawable d027 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00027);
        Drawable d028 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00028);
        Drawable d029 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00029);
        Drawable d030 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00030);
        Drawable d031 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00031);
        Drawable d032 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00032);
        Drawable d033 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00033);
        Drawable d034 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00034);
        Drawable d035 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00035);
        Drawable d036 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00036);
        Drawable d037 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00037);
        Drawable d038 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00038);
        Drawable d039 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00039);
        Drawable d040 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00040);
        Drawable d041 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00041);
        Drawable d042 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00042);
        Drawable d043 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00043);
        Drawable d044 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00044);
        Drawable d045 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00045);
        Drawable d046 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00046);
        Drawable d047 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00047);
        Drawable d048 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00048);
        Drawable d049 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00049);
        Drawable d050 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00050);
        Drawable d051 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00051);
        Drawable d052 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00052);
        Drawable d053 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00053);
        Drawable d054 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00054);
        Drawable d055 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00055);
        Drawable d056 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00056);
        Drawable d057 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00057);
        Drawable d058 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00058);
        Drawable d059 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00059);
        Drawable d060 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00060);
        Drawable d061 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00061);
        Drawable d062 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00062);
        Drawable d063 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00063);
        Drawable d064 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00064);
        Drawable d065 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00065);
        Drawable d066 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00066);
        Drawable d067 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00067);
        Drawable d068 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00068);
        Drawable d069 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00069);
        Drawable d070 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00070);
        Drawable d071 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00071);
        Drawable d072 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00072);
        Drawable d073 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00073);
        Drawable d074 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00074);
        Drawable d075 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00075);
        Drawable d076 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00076);
        Drawable d077 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00077);
        Drawable d078 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00078);
        Drawable d079 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00079);
        Drawable d080 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00080);
        Drawable d081 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00081);
        Drawable d082 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00082);
        Drawable d083 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00083);
        Drawable d084 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00084);
        Drawable d085 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00085);
        Drawable d086 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00086);
        Drawable d087 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00087);
        Drawable d088 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00088);
        Drawable d089 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00089);
        Drawable d090 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00090);
        Drawable d091 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00091);
        Drawable d092 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00092);
        Drawable d093 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00093);
        Drawable d094 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00094);
        Drawable d095 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00095);
        Drawable d096 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00096);
        Drawable d097 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00097);
        Drawable d098 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00098);
        Drawable d099 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00099);
        Drawable d100 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00100);
        Drawable d101 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00101);
        Drawable d102 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00102);
        Drawable d103 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00103);
        Drawable d104 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00104);
        Drawable d105 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00105);
        Drawable d106 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00106);
        Drawable d107 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00107);
        Drawable d108 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00108);
        Drawable d109 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00109);
        Drawable d110 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00110);
        Drawable d111 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00111);
        Drawable d112 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00112);
        Drawable d113 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00114);
        Drawable d114 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00115);
        Drawable d115 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00116);
        Drawable d116 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00117);
        Drawable d117 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00118);
        Drawable d118 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00119);
        Drawable d119 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00120);
        Drawable d120 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00121);
        Drawable d121 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00122);
        Drawable d122 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00123);
        Drawable d123 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00124);
        Drawable d124 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00125);
        Drawable d125 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00126);
        Drawable d126 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00127);
        Drawable d127 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00128);
        Drawable d128 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00129);
        Drawable d129 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00130);
        Drawable d130 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00131);
        Drawable d131 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00132);
        Drawable d132 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00133);
        Drawable d133 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00134);
        Drawable d134 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00135);
        Drawable d135 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00136);
        Drawable d136 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00137);
        Drawable d137 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00138);
        Drawable d138 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00139);
        Drawable d139 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00140);
        Drawable d140 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00141);
        Drawable d141 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00142);
        Drawable d142 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00143);
        Drawable d143 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00144);
        Drawable d144 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00145);
        Drawable d145 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00146);
        Drawable d146 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00147);
        Drawable d147 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00148);
        Drawable d148 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00149);
        Drawable d149 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00150);
        Drawable d150 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00151);
        Drawable d151 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00152);
        Drawable d152 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00153);
        Drawable d153 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00154);
        Drawable d154 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00155);
        // Last of the 156 loaded frames; the addFrame calls below walk the locals again from d000
        // up to this one.
        Drawable d155 = ContextCompat.getDrawable(mContext, R.drawable.f_2_00156);

        // Every frame gets the same duration of 5, so one full pass lasts 156 × 5 = 780 in
        // whatever time unit addFrame uses. Changing this single value rescales the whole
        // animation evenly.
        int duration = 5;
        // Frames are appended one at a time from d000 up to d155, each with the shared duration.
        // Adding, removing or reordering a call here changes the frame sequence and the 780 total
        // computed above.
        animation.addFrame(d000, duration);
        animation.addFrame(d001, duration);
        animation.addFrame(d002, duration);
        animation.addFrame(d003, duration);
        animation.addFrame(d004, duration);
        animation.addFrame(d005, duration);
        animation.addFrame(d006, duration);
        animation.addFrame(d007, duration);
        animation.addFrame(d008, duration);
        animation.addFrame(d009, duration);
        animation.addFrame(d010, duration);
        animation.addFrame(d011, duration);
        animation.addFrame(d012, duration);
        animation.addFrame(d013, duration);
        animation.addFrame(d014, duration);
        animation.addFrame(d015, duration);
        animation.addFrame(d016, duration);
        animation.addFrame(d017, duration);
        animation.addFrame(d018, duration);
        animation.addFrame(d019, duration);

        animation.addFrame(d020, duration);
        animation.addFrame(d021, duration);
        animation.addFrame(d022, duration);
        animation.addFrame(d023, duration);
        animation.addFrame(d024, duration);
        animation.addFrame(d025, duration);
        animation.addFrame(d026, duration);
        animation.addFrame(d027, duration);
        animation.addFrame(d028, duration);
        animation.addFrame(d029, duration);

        animation.addFrame(d030, duration);
        animation.addFrame(d031, duration);
        animation.addFrame(d032, duration);
        animation.addFrame(d033, duration);
        animation.addFrame(d034, duration);
        animation.addFrame(d035, duration);
        animation.addFrame(d036, duration);
        animation.addFrame(d037, duration);
        animation.addFrame(d038, duration);
        animation.addFrame(d039, duration);

        animation.addFrame(d040, duration);
        animation.addFrame(d041, duration);
        animation.addFrame(d042, duration);
        animation.addFrame(d043, duration);
        animation.addFrame(d044, duration);
        animation.addFrame(d045, duration);
        animation.addFrame(d046, duration);
        animation.addFrame(d047, duration);
        animation.addFrame(d048, duration);
        animation.addFrame(d049, duration);

        animation.addFrame(d050, duration);
        animation.addFrame(d051, duration);
        animation.addFrame(d052, duration);
        animation.addFrame(d053, duration);
        animation.addFrame(d054, duration);
        animation.addFrame(d055, duration);
        animation.addFrame(d056, duration);
        animation.addFrame(d057, duration);
        animation.addFrame(d058, duration);
        animation.addFrame(d059, duration);

        animation.addFrame(d060, duration);
        animation.addFrame(d061, duration);
        animation.addFrame(d062, duration);
        animation.addFrame(d063, duration);
        animation.addFrame(d064, duration);
        animation.addFrame(d065, duration);
        animation.addFrame(d066, duration);
        animation.addFrame(d067, duration);
        animation.addFrame(d068, duration);
        animation.addFrame(d069, duration);

        animation.addFrame(d070, duration);
        animation.addFrame(d071, duration);
        animation.addFrame(d072, duration);
        animation.addFrame(d073, duration);
        animation.addFrame(d074, duration);
        animation.addFrame(d075, duration);
        animation.addFrame(d076, duration);
        animation.addFrame(d077, duration);
        animation.addFrame(d078, duration);
        animation.addFrame(d079, duration);

        animation.addFrame(d080, duration);
        animation.addFrame(d081, duration);
        animation.addFrame(d082, duration);
        animation.addFrame(d083, duration);
        animation.addFrame(d084, duration);
        animation.addFrame(d085, duration);
        animation.addFrame(d086, duration);
        animation.addFrame(d087, duration);
        animation.addFrame(d088, duration);
        animation.addFrame(d089, duration);

        animation.addFrame(d090, duration);
        animation.addFrame(d091, duration);
        animation.addFrame(d092, duration);
        animation.addFrame(d093, duration);
        animation.addFrame(d094, duration);
        animation.addFrame(d095, duration);
        animation.addFrame(d096, duration);
        animation.addFrame(d097, duration);
        animation.addFrame(d098, duration);
        animation.addFrame(d099, duration);

        // The sequence continues unchanged past d099 with three-digit local names, still one call
        // per frame and the same duration.
        animation.addFrame(d100, duration);
        animation.addFrame(d101, duration);
        animation.addFrame(d102, duration);
        animation.addFrame(d103, duration);
        animation.addFrame(d104, duration);
        animation.addFrame(d105, duration);
        animation.addFrame(d106, duration);
        animation.addFrame(d107, duration);
        animation.addFrame(d108, duration);
        animation.addFrame(d109, duration);

        animation.addFrame(d110, duration);
        animation.addFrame(d111, duration);
        animation.addFrame(d112, duration);
        animation.addFrame(d113, duration);
        animation.addFrame(d114, duration);
        animation.addFrame(d115, duration);
        animation.addFrame(d116, duration);
        animation.addFrame(d117, duration);
        animation.addFrame(d118, duration);
        animation.addFrame(d119, duration);

        animation.addFrame(d120, duration);
        animation.addFrame(d121, duration);
        animation.addFrame(d122, duration);
        animation.addFrame(d123, duration);
        animation.addFrame(d124, duration);
        animation.addFrame(d125, duration);
        animation.addFrame(d126, duration);
        animation.addFrame(d127, duration);
        animation.addFrame(d128, duration);
        animation.addFrame(d129, duration);

        animation.addFrame(d130, duration);
        animation.addFrame(d131, duration);
        animation.addFrame(d132, duration);
        animation.addFrame(d133, duration);
        animation.addFrame(d134, duration);
        animation.addFrame(d135, duration);
        animation.addFrame(d136, duration);
        animation.addFrame(d137, duration);
        animation.addFrame(d138, duration);
        animation.addFrame(d139, duration);

        animation.addFrame(d140, duration);
        animation.addFrame(d141, duration);
        animation.addFrame(d142, duration);
        animation.addFrame(d143, duration);
        animation.addFrame(d144, duration);
        animation.addFrame(d145, duration);
        animation.addFrame(d146, duration);
        animation.addFrame(d147, duration);
        animation.addFrame(d148, duration);
        animation.addFrame(d149, duration);

        animation.addFrame(d150, duration);
        animation.addFrame(d151, duration);
        animation.addFrame(d152, duration);
        animation.addFrame(d153, duration);
        animation.addFrame(d154, duration);
        // Final frame; no other code in this class adds frames, so the animation keeps exactly
        // these 156 for its whole life.
        animation.addFrame(d155, duration);
    }

    /**
     * Called by PtrFrameLayout when the header is back at rest after a cycle. It only records the
     * state, leaving the animation and the ImageView's drawable as they were.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // mState is written by each lifecycle callback and read only by onUIPositionChange.
        mState = STATE_RESET;
    }

    /**
     * Called when a new pull starts, before any refresh is triggered. Only the state is recorded,
     * so nothing animates while the user is still dragging.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mState = STATE_PREPARE;
    }

    /**
     * Called once the pull has triggered a refresh; this is the only place where the animation is
     * shown and started.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mState = STATE_BEGIN;

        // Setting the drawable on every refresh is harmless because it is the same object each
        // time. The first call is what makes the ImageView show the animation instead of what the
        // layout gave it.
        mIvGoods.setImageDrawable(animation);
        // The running check keeps a repeated begin callback from restarting an animation that is
        // already playing. After onUIRefreshComplete has stopped it, the check passes and the
        // animation starts again on the next refresh.
        if (!animation.isRunning()) {
            animation.start();
        }
        // A new listener replaces the previous one on every refresh. It only logs when the
        // animation reports its start and end, and it touches neither mState nor the header's
        // views.
        animation.setOnFrameAnimationListener(new MyFrameAnimation.OnFrameAnimationListener() {
            @Override
            public void onStart() {
                Log.e("动画", "开始了");
            }

            @Override
            public void onEnd() {
                Log.e("动画", "结束了");
            }
        });
    }

    /**
     * Called when the refresh has finished. It records FINISH and stops the animation if it is
     * still running, so the frames do not keep cycling after loading ends.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mState = STATE_FINISH;
        // Checking isRunning first means that a complete callback with no begin before it, or a
        // second complete in a row, leaves the animation untouched.
        if (animation.isRunning()) {
            animation.stop();
        }
    }

    /**
     * Called as the header's pull offset changes, with isUnderTouch telling whether a finger is
     * down and ptrIndicator carrying the current offset. The body switches on mState, but its only
     * branch is a default that breaks, so position changes have no effect on the header.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        switch (mState) {
            default:
                break;
        }
    }
}
