package screenshot.capturescreen.chupmanhinh.common;

/**
 * Helper class for logging.  The prefix "Flash_Light_"
 * will be added to the beginning of the log tag automatically.
 * The logging methods themselves do nothing.
 */
public abstract class LogHelper {

    // Prefix for all LOG messages.
    private static final String LOG_PREFIX = "Flash_Light_";

    // Length of {@code LOG_PREFIX}.
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    // Maximum length of a Log tag.
    private static final int MAX_LOG_TAG_LENGTH = 50;

    /**
     * Add {@code LOG_PREFIX} to any tag being used.  All log tags used elsewhere
     * should use this method to create the tag, in order to maintain
     * a consistent prefix.
     *
     * @param tag The tag to attach the prefix.
     * @return New tag with the prefix. Tag is shortened if would be more than
     * {@code MAX_LOG_TAG_LENGTH}
     */
    public static String makeLogTag(final String tag) {
        // The prefix is 12 characters, so tags up to 38 stay whole. Longer tags are cut to 37,
        // which gives 49 characters in all. A null tag throws here.
        if (tag.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + tag.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + tag;
    }

    /**
     * Callers still build their message strings before these empty methods drop them.
     */
    public static void LOGD(final String tag, String msg) {
    }

    public static void LOGD(final String tag, String msg, Throwable tr) {
    }

    public static void LOGV(final String tag, String msg) {
    }

    public static void LOGV(final String tag, String msg, Throwable tr) {
    }

    public static void LOGI(final String tag, String msg) {
    }

    public static void LOGI(final String tag, String msg, Throwable tr) {
    }

    public static void LOGW(final String tag, String msg) {
    }

    public static void LOGW(final String tag, String msg, Throwable tr) {
    }

    public static void LOGE(final String tag, String msg) {
    }

    public static void LOGE(final String tag, String msg, Throwable tr) {
    }
}
