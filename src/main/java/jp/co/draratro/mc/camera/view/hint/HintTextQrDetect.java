/*
 * Describes QR-detection hints: each instance wraps one MessageType constant that fixes its text
 * source, line count, gravity, wrap mode, close icon, priority, toast flag and bottom placement,
 * and the overridden getters simply read that constant back. Only the two click listeners are kept
 * per instance. The run-time text for URL and Wi-Fi results lives on the enum constant itself, so
 * setMessageString must be called before getMessageString is read for those types. Timing is the
 * same for every type: a 7000 ms show duration and a 1000 ms fade.
 */
package jp.co.draratro.mc.camera.view.hint;

import android.view.Gravity;
import android.view.View.OnClickListener;

import jp.co.draratro.mc.camera.CameraApplication;
import jp.co.draratro.mc.camera.R;

public class HintTextQrDetect extends HintTextContent {
    public enum MessageType {
        /**
         * A resource id of -1 paired with a null string marks a type whose text is supplied at run
         * time through setMessageString; URL results get one line with forced wrapping.
         */
        QR_DETECT_RESULT_URL(-1, null, 1, Gravity.START | Gravity.CENTER_VERTICAL,
                HintTextContent.MessageWrapType.FORCE_WRAP,
                R.drawable.camera_common_close_icn,
                HintTextContent.HintPriority.HIGHEST,
                true,
                HintTextContent.DisplayLocation.BOTTOM),

        /**
         * Same as the URL result except for two lines instead of one.
         */
        QR_DETECT_RESULT_WIFI(-1, null, 2, Gravity.START | Gravity.CENTER_VERTICAL,
                HintTextContent.MessageWrapType.FORCE_WRAP,
                R.drawable.camera_common_close_icn,
                HintTextContent.HintPriority.HIGHEST,
                true,
                HintTextContent.DisplayLocation.BOTTOM),

        /**
         * This and the following types take fixed text from string resources and wrap at word
         * boundaries.
         */
        QR_DETECT_CONNECT_MATTER(R.string.camera_strings_qrcode_detect_text_matter_txt, null, 1, Gravity.START | Gravity.CENTER_VERTICAL,
                HintTextContent.MessageWrapType.WORD_WRAP,
                R.drawable.camera_common_close_icn,
                HintTextContent.HintPriority.HIGHEST,
                true,
                HintTextContent.DisplayLocation.BOTTOM),

        QR_DETECT_RESULT_OTHER(R.string.camera_strings_qrcode_detect_text_notsupported_txt, null, 1, Gravity.START | Gravity.CENTER_VERTICAL,
                HintTextContent.MessageWrapType.WORD_WRAP,
                R.drawable.camera_common_close_icn,
                HintTextContent.HintPriority.HIGHEST,
                true,
                HintTextContent.DisplayLocation.BOTTOM),
        QR_DETECT_CANNOT_CONNECT_WIFI(R.string.camera_strings_qrcode_detect_text_wifi_notsupported_txt, null, 1, Gravity.START | Gravity.CENTER_VERTICAL,
                HintTextContent.MessageWrapType.WORD_WRAP,
                R.drawable.camera_common_close_icn,
                HintTextContent.HintPriority.HIGHEST,
                true,
                HintTextContent.DisplayLocation.BOTTOM);

        private final int mMessageResourceId;
        /**
         * Unlike the other fields this one is not final, because setMessageString changes it after
         * construction. Enum constants are singletons, so a value set through one hint is seen by
         * every hint of the same type.
         */
        private String mMessageString;
        private final int mMessageLines;
        private final int mMessageGravity;
        private final MessageWrapType mWrapType;
        private final int mLeftButtonResourceId;
        private final HintPriority mPriority;
        private final boolean mIsToast;
        private final DisplayLocation mDisplayLocation;

        MessageType(final int resourceId, final String str, final int lines, final int gravity,
                    final MessageWrapType wrapType, final int leftButtonResourceId, final HintPriority priority, final boolean isToast,
                    final DisplayLocation location) {
            mMessageResourceId = resourceId;
            mMessageString = str;
            mMessageLines = lines;
            mMessageGravity = gravity;
            mWrapType = wrapType;
            mLeftButtonResourceId = leftButtonResourceId;
            mPriority = priority;
            mIsToast = isToast;
            mDisplayLocation = location;
        }
    }

    private static final int FADE_OUT_DURATION_MS = 1000;
    private static final int SHOW_DURATION_MS = 7000;

    private final MessageType mType;
    private OnClickListener mMessageListener;
    private OnClickListener mLeftButtonListener;

    public HintTextQrDetect(final MessageType type) {
        mType = type;
        // Sets the inherited flag to false, so hints of this class do not request a transparent
        // background.
        mTransparentBackground = false;
    }

    @Override
    public String getTag() {
        return createTag(mType);
    }

    @Override
    public boolean isToast() {
        return mType.mIsToast;
    }

    @Override
    public HintPriority getPriority() {
        return mType.mPriority;
    }

    /**
     * Writes into the shared enum constant, not into this instance. For types that have a resource
     * id, the stored value is ignored by getMessageString.
     */
    public void setMessageString(final String text) {
        mType.mMessageString = text;
    }

    @Override
    public String getMessageString() {
        // -1 means the message is given as a string rather than a resource
        if (mType.mMessageResourceId != -1) {
            // Looked up through the application context on every call rather than cached.
            return CameraApplication.getContext().getResources().getString(mType.mMessageResourceId);
        } else {
            // Stays null until setMessageString has been called for this type.
            return mType.mMessageString;
        }
    }

    @Override
    public int getMessageLines() {
        return mType.mMessageLines;
    }

    @Override
    public int getMessageGravity() {
        return mType.mMessageGravity;
    }

    @Override
    public MessageWrapType getMessageWrapType() {
        return mType.mWrapType;
    }

    @Override
    public int getLeftButtonResourceId() {
        return mType.mLeftButtonResourceId;
    }

    @Override
    public DisplayLocation getDisplayLocation() {
        return mType.mDisplayLocation;
    }

    public void setMessageListener(final OnClickListener listener) {
        // Both listeners stay null until their setters run, and the getters return null in that
        // case.
        mMessageListener = listener;
    }

    @Override
    public OnClickListener getMessageListener() {
        return mMessageListener;
    }

    public void setLeftButtonListener(final OnClickListener listener) {
        mLeftButtonListener = listener;
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return mLeftButtonListener;
    }

    /**
     * The text comes from the enum name, for example "HintTextQrDetect:QR_DETECT_RESULT_WIFI". As
     * a result, any two hints of one type get identical tags.
     */
    public static String createTag(final MessageType type) {
        return "HintTextQrDetect:" + type;
    }

    public MessageType getMessageType() {
        return mType;
    }

    @Override
    public int getFadeDuration() {
        return FADE_OUT_DURATION_MS;
    }

    @Override
    public long getTimedOutDuration() {
        // The int constant of 7000 ms is widened to long on return.
        return SHOW_DURATION_MS;
    }
}
