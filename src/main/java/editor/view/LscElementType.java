package editor.view;

/** The part kinds of a chart, used as view kinds and as renderer map keys. */
public enum LscElementType {
    /**
     * Each constant names one kind of chart part. They must stay distinct because they key the
     * renderer maps.
     */
    INSTANCE, MESSAGE, MESSAGELABEL, UPDATE, CONDITION, PRECHART, CUT
}
