/*
 * Each call to getInstance yields one shared controller bound to one context, and it is released
 * when another context asks. init starts the TextToSpeech engine, which reports back later through
 * onInit. start checks that recognition exists, shows the dialog if asked, and speaks the prompt;
 * the utterance listener then posts startListening. If no prompt can be spoken, start calls
 * startListening at once. Recognizer callbacks end in deliver or fail, and both branch on
 * mWithDialog to pick the listener or toast. setNull undoes everything and must be called when the
 * screen goes away.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Voice input of the search screens: a spoken prompt (Android's TextToSpeech), then Android's
 * SpeechRecognizer; the recognised text goes to the screen's listener. With initSpeech a dialog
 * shows while listening; initNoDialogSpeech listens without one and also reports failures.
 */
public class TTSController implements TextToSpeech.OnInitListener {

    /** Recognised text of the dialog variant. */
    public interface resultListen {
        void onResultListen(String text);
    }

    /** Result of the variant without dialog: flag 1 is recognised text, 0 an error message. */
    public interface resultNoDialogListen {
        void onResultListen(String result, int flag);
    }

    private static final String UTTERANCE_PROMPT = "prompt";
    /**
     * Holds at most one controller, and getInstance replaces it when a different context asks.
     */
    private static TTSController instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech mTts;
    /**
     * Set only in onInit. Until the engine has finished starting it stays false, so an early
     * initSpeech skips the prompt and listens straight away.
     */
    private boolean mTtsReady;
    private SpeechRecognizer mRecognizer;
    private AlertDialog mDialog;
    /**
     * Written by the latest initSpeech or initNoDialogSpeech call. deliver, fail and postListening
     * all read it, so a late result follows the mode chosen last.
     */
    private boolean mWithDialog;
    private resultListen mResultListen;
    private resultNoDialogListen mResultNoDialogListen;

    private TTSController(Context context) {
        mContext = context;
    }

    /** The controller of this screen; a controller of another screen is released first. */
    public static TTSController getInstance(Context context) {
        // Compares by identity, so even a recreated activity of the same screen gets a new
        // controller. setNull also clears instance, so the next check builds one.
        if (instance != null && instance.mContext != context) {
            instance.setNull();
        }
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /** Starts the speech engine used for the prompts. */
    public void init() {
        if (mTts == null) {
            // Uses the application context so the engine does not hold the activity. onInit
            // arrives asynchronously after this returns.
            mTts = new TextToSpeech(mContext.getApplicationContext(), this);
        }
    }

    @Override
    public void onInit(int status) {
        // Ignores an onInit that arrives after setNull has shut the engine down.
        if (mTts == null) {
            return;
        }
        mTtsReady = status == TextToSpeech.SUCCESS;
        if (mTtsReady) {
            mTts.setLanguage(Locale.CHINA);
            // Utterance callbacks may come on a background thread, so both paths go through
            // postListening to reach the main thread. onError also starts listening, so a failed
            // prompt still lets the user speak.
            mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    postListening();
                }

                @Override
                public void onError(String utteranceId) {
                    postListening();
                }
            });
        }
    }

    public void setResultListen(resultListen listen) {
        mResultListen = listen;
    }

    public void setResultNoDialogListen(resultNoDialogListen listen) {
        mResultNoDialogListen = listen;
    }

    /** Voice input with a listening dialog; the text goes to resultListen. */
    public void initSpeech() {
        mWithDialog = true;
        start(mContext.getString(R.string.util_speech_prompt_place));
    }

    /** Voice input without dialog; the result goes to resultNoDialogListen. */
    public void initNoDialogSpeech() {
        mWithDialog = false;
        start(mContext.getString(R.string.util_speech_prompt_number));
    }

    /** Stops listening, shuts the engine down and drops the listeners. */
    public void setNull() {
        // Drops a pending postListening runnable, so no recognizer is recreated after release.
        mHandler.removeCallbacksAndMessages(null);
        dismissDialog();
        if (mRecognizer != null) {
            mRecognizer.cancel();
            mRecognizer.destroy();
            mRecognizer = null;
        }
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        mTtsReady = false;
        mResultListen = null;
        mResultNoDialogListen = null;
        // A controller that has already been replaced leaves the current instance alone.
        if (instance == this) {
            instance = null;
        }
    }

    private void start(String prompt) {
        // mWithDialog is already set by the caller, so fail knows whether to toast or report flag
        // 0.
        if (!SpeechRecognizer.isRecognitionAvailable(mContext)) {
            fail(mContext.getString(R.string.util_speech_unavailable));
            return;
        }
        if (mWithDialog) {
            showDialog();
        }
        // QUEUE_FLUSH cuts off any prompt still playing. If the engine is not ready or speak
        // fails, control falls through and listening starts without a prompt.
        if (mTtsReady && mTts != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_PROMPT);
            // Listening starts when the prompt is done (onDone).
            if (mTts.speak(prompt, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.SUCCESS) {
                return;
            }
        }
        startListening();
    }

    private void postListening() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the user cancelled the dialog during the prompt, the dialog still exists but
                // is not showing. Listening is then skipped, even though onDone still fires. With
                // no dialog at all, listening goes ahead.
                if (mWithDialog && mDialog != null && !mDialog.isShowing()) {
                    return;
                }
                startListening();
            }
        });
    }

    private void startListening() {
        // One recognizer is created lazily and reused, and cancel aborts any earlier session
        // before a new one starts.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mRecognizer.setRecognitionListener(new Listener());
        } else {
            mRecognizer.cancel();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINA.toString());
        // Only the top hypothesis is asked for, which is the one onResults reads.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        mRecognizer.startListening(intent);
    }

    private void showDialog() {
        // Without a live Activity no dialog is shown, but dialog mode still listens and delivers
        // the text.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext)
                    .setMessage(R.string.util_speech_listening)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // dismissDialog detaches this listener before dismissing. So this only runs when the
            // user closes the dialog, and it stops both the prompt and the recognizer.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (mTts != null) {
                        mTts.stop();
                    }
                    if (mRecognizer != null) {
                        mRecognizer.cancel();
                    }
                }
            });
        }
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Nulled so the next showDialog builds a fresh dialog.
            mDialog = null;
        }
    }

    private void deliver(String text) {
        if (mWithDialog) {
            dismissDialog();
            if (mResultListen != null) {
                mResultListen.onResultListen(text);
            }
        } else if (mResultNoDialogListen != null) {
            mResultNoDialogListen.onResultListen(text, 1);
        }
    }

    private void fail(String message) {
        if (mWithDialog) {
            dismissDialog();
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else if (mResultNoDialogListen != null) {
            mResultNoDialogListen.onResultListen(message, 0);
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // No match and speech timeout both map to the no-match message; every other error code
            // gives the general error.
            fail(mContext.getString(error == SpeechRecognizer.ERROR_NO_MATCH
                    || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT
                    ? R.string.util_speech_no_match : R.string.util_speech_error));
        }

        @Override
        public void onResults(Bundle results) {
            // A missing or empty list counts as no match. For example, "人民路。 " is delivered as
            // "人民路", because only trailing punctuation and spaces are cut and inner ones are kept.
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts == null || texts.isEmpty()) {
                fail(mContext.getString(R.string.util_speech_no_match));
            } else {
                // Recognisers may end a sentence with punctuation; the callers want the words.
                deliver(texts.get(0).replaceAll("[\\p{P}\\s]+$", ""));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
