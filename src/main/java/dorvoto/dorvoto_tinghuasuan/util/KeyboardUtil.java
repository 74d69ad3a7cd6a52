/*
 * Drives an on-screen keyboard that writes into one EditText and switches between a province
 * layout and a letter layout. The constructor loads both layouts, attaches them to the activity's
 * keyboard_view and registers the listener. The listener's onKey sends layout keys to
 * changeKeyboard and every other key to deleteKeyboard or addKeyboard. Editing uses the internal
 * cursor start until getStart supplies a non-negative setStart; from then on, edits happen at
 * setStart and are reported through the SetTextView and AddTextView callbacks. setMaxLength must
 * be called with 7 or 8, and setCursor must be registered, before a key press can edit anything.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.widget.CustomKeyboardView;

public class KeyboardUtil {
    /**
     * Only 7 and 8 are acted on in onKey; any other value, including the default 0, turns every
     * key press that reaches the default branch into a no-op.
     */
    private int maxLength;
    private Activity activity;
    private Context context;
    private EditText editText;
    private Keyboard provinceKeyboard;
    private Keyboard letterKeyboard;
    private KeyboardView keyboardView;
    /**
     * Internal cursor, used while setStart is negative; addKeyboard moves it up by one per insert
     * and deleteKeyboard moves it down by one per delete.
     */
    private int start;
    /**
     * While this stays -1, editing follows start; deleteKeyboard and addKeyboard both branch on
     * setStart >= 0.
     */
    private int setStart = -1;//外部设定的光标位置
    /**
     * Stored here so deleteKeyboard, addKeyboard and addClick can read the key without taking it
     * as a parameter.
     */
    private int setPrimaryCode;//最近按下的按键值

    private SetTextView setTextView;//回调，改变外部文本框
    private AddTextView addTextView;
    private SetCursor setCursor;
    /**
     * Set to true when the letter layout is chosen because of the text, and to false when the
     * province layout is restored.
     */
    public  boolean isnun = false;

    public final static int KEYCODE_OPTIONS = -100;

    public KeyboardUtil(Activity activity, Context context, EditText editText) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;

        // Read once here, so later selection changes in the EditText are not tracked unless
        // getStart or setStart is called.
        start=editText.getSelectionStart();//外部初始的光标位置

        provinceKeyboard = new Keyboard(context, R.xml.view_new_add_province);//此Keyboard为Android自带的软键盘
        letterKeyboard = new Keyboard(context, R.xml.view_new_add_letter);
        Log.e("yyyyy","k2"+letterKeyboard.getKeys().get(1).label);
        for (int i=1;i<letterKeyboard.getKeys().size();i++){
            if(letterKeyboard.getKeys().get(i).label!=null) {
                if(letterKeyboard.getKeys().get(i).label.equals("I")){

                }
            }
        }
        // The layout must contain keyboard_view as a CustomKeyboardView, otherwise this cast
        // fails.
        keyboardView = (CustomKeyboardView) activity.findViewById(R.id.keyboard_view);

        // Because of the trim, text made only of whitespace counts as empty and opens the province
        // layout.
        if (editText.getText().toString().trim().isEmpty()) {
            keyboardView.setKeyboard(provinceKeyboard);//没有输入文字，弹出省份键盘
        } else {
            keyboardView.setKeyboard(letterKeyboard);//有值，按原值处理
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);//预览
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void setTextView(SetTextView setTextView) {
        this.setTextView = setTextView;
    }

    public void addTextView(AddTextView addTextView) {
        this.addTextView = addTextView;
    }

    public void setCursor(SetCursor setCursor){
        this.setCursor=setCursor;
    }

    public interface SetTextView {
        public void onclick(int i);
    }

    public interface AddTextView {
        public void onclick(String editable);
    }

    public interface SetCursor {
        public void onclick(int i);
    }

    /**
     * true selects the province layout and false selects the letter layout.
     */
    private void changeKeyboard(boolean isChinese) {
        if (isChinese) {
            keyboardView.setKeyboard(provinceKeyboard);
        } else {
            keyboardView.setKeyboard(letterKeyboard);
        }
    }

    /**
     * Only moves the internal cursor back by one; the text itself is not changed.
     */
    public void setStart(){
        start--;
    }

    /**
     * Despite its name, this sets both cursors to the given index; for example, getStart(3) sets
     * start and setStart to 3 and shows the letter layout, while getStart(0) shows the province
     * layout.
     */
    public void getStart(int setStart) {
        this.setStart = setStart;
        start = setStart;
        if (setStart == 0) {
            isnun = false;
            keyboardView.setKeyboard(provinceKeyboard);
        } else {
            isnun = true;
            keyboardView.setKeyboard(letterKeyboard);
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        /**
         * 获取按钮的值
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Log.e("xxxxxxxxx", "code" + primaryCode);
            switch (primaryCode) {
                // Code -1 toggles between the layouts by comparing the current layout's identity
                // with provinceKeyboard, while -2 always selects the letter layout.
                case -1:
                    if (keyboardView.getKeyboard() == provinceKeyboard) {
                        changeKeyboard(false);
                    } else {
                        changeKeyboard(true);
                    }
                    break;
                case -2:
                    changeKeyboard(false);
                    break;
                // Codes 73 and 79 are swallowed here, so they never reach setPrimaryCode or the
                // text.
                case 73:
                    break;
                case 79:
                    break;
                default:
                    setPrimaryCode = primaryCode;
                    // Code -5 is Keyboard.KEYCODE_DELETE. While setStart is still -1, the setStart
                    // test below is true, so the delete is attempted whatever start is.
                    if(setPrimaryCode==-5){//模拟退格键
                        if(maxLength==7){
                            if(start<=6||setStart<=6){
                                deleteKeyboard();
                            }
                        }else if(maxLength==8){
                            if(start<=7||setStart<=7){
                                deleteKeyboard();
                            }
                        }
                    }else{//模拟值键，添加文字
                        // An insert is allowed only while start is below maxLength; for example,
                        // maxLength 7 allows start 0 to 6.
                        if(maxLength==7){
                            if(start<=6){
                                addKeyboard();
                            }
                        }else if(maxLength==8){
                            if(start<=7){
                                addKeyboard();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }
    };

    /**
     * 删除光标前的一个字符
     */
    public void deleteKeyboard(){
        // The callback receives 0 for a delete; addKeyboard sends 1 for an insert.
        setCursor.onclick(0);
        Editable editable = editText.getText();
        // In external mode, the character before setStart is removed only if the text is at least
        // setStart long. For example, with text "AB" and setStart 2, index 1 is deleted, setStart
        // becomes 1 and SetTextView receives 1. At setStart 0 nothing is deleted and the province
        // layout is restored.
        if(setStart>=0){
            if(editText.getText().toString().length()>=setStart){
                if(setStart>0){//模拟退格键，根据EditText所做的代码
                    editable.delete(setStart - 1, setStart);
                    setStart--;
                    setTextView.onclick(setStart);
                }else if(setStart==0){
                    isnun = false;
                    keyboardView.setKeyboard(provinceKeyboard);
                }
            }
        }else{
            // When the text is empty and start is 0, the province layout is restored; when the
            // text is non-empty and start is 0, nothing happens.
            if (setPrimaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                        start--;
                    }
                }else{
                    if(start==0){
                        isnun = false;
                        keyboardView.setKeyboard(provinceKeyboard);
                    }
                }
            }
        }
    }

    /**
     * 在光标位置添加按键对应的文字
     */
    public void addKeyboard(){
        setCursor.onclick(1);
        Editable editable = editText.getText();
        int len = editable.length();
        // External mode checks the length and setStart again before addClick; for example,
        // maxLength 8 requires len <= 7 and setStart <= 7.
        if(setStart>=0){
            if(maxLength==7){
                if(len<=6&&setStart<=6){
                    addClick();
                }
            }
            else if(maxLength==8) {
                if (len <= 7&&setStart<=7) {
                    addClick();
                }
            }
        }else{
            // Codes 1 to 3 insert specialChars[0..2], the two commented codes insert provinceChars
            // entries, and any other code is inserted as the char with that value.
            switch (setPrimaryCode) {
                case 20113://云 -> 滇
                    editable.insert(start, provinceChars[1]);
                    break;
                case 36149://贵 -> 黔
                    editable.insert(start, provinceChars[0]);
                    break;
                case 1:
                    editable.insert(start, specialChars[0]);
                    break;
                case 2:
                    editable.insert(start, specialChars[1]);
                    break;
                case 3:
                    editable.insert(start, specialChars[2]);
                    break;
                default:
                    editable.insert(start, Character.toString((char) setPrimaryCode));
                    break;
            }
            // String.matches needs the whole text to be one ideograph in the range, so the letter
            // layout is chosen only right after the first such character goes into empty text.
            if(editText.getText().toString().matches(chineseRegex) ){
                isnun = true;
                keyboardView.setKeyboard(letterKeyboard);
            }
            // Advanced after every insert, including the insert that switched the layout.
            start++;
        }
    }


    /**
     * 在外部设定的光标位置插入文字
     */
    public void addClick() {
        Editable editable = editText.getText();
        switch (setPrimaryCode) {
            case 20113://云 -> 滇
                editable.insert(setStart, provinceChars[1]);
                // AddTextView receives the full text after each insert.
                addTextView.onclick(editable.toString());
                break;
            case 36149://贵 -> 黔
                editable.insert(setStart, provinceChars[0]);
                addTextView.onclick(editable.toString());
                break;
            case 1:
                editable.insert(setStart, specialChars[0]);
                addTextView.onclick(editable.toString());
                break;
            case 2:
                editable.insert(setStart, specialChars[1]);
                addTextView.onclick(editable.toString());
                break;
            case 3:
                editable.insert(setStart, specialChars[2]);
                addTextView.onclick(editable.toString());
                break;
            default:
                editable.insert(setStart, Character.toString((char) setPrimaryCode));
                addTextView.onclick(editable.toString());
                break;
        }
        String regex = "[\\u4e00-\\u9fa5]";

        // Only the first character is tested. The text cannot be empty here because of the insert
        // above. Unlike addKeyboard, this reapplies the letter layout after every insert while the
        // text starts with such an ideograph.
        if(editText.getText().toString().substring(0,1).matches(regex) ){
            isnun = true;
            keyboardView.setKeyboard(letterKeyboard);
        }
        setStart++;
    }

    private String chineseRegex="[\\u4e00-\\u9fa5]";
    /**
     * Selected by index in addKeyboard and addClick, so the order of the entries matters.
     */
    String[] provinceChars = new String[]{"黔", "滇"};
    String[] specialChars = new String[]{"港","澳","学"};
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when this call hid the view and true when it was already not visible.
     */
    public boolean hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Stores the limit and returns the same value.
     */
    public int setMaxLength(int maxLength){
        this.maxLength=maxLength;
        return maxLength;
    }
}
