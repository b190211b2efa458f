/*
 * Each table is indexed from zero, so notification format 1 reads row 0 and expanded layout 4 (big
 * text) reads row 3.
 */
package constants;

/**
 * The keys each template reads: rows by notification format (1 basic, 2 banner, 3 flipper), by
 * expanded layout (1 none, 2 big picture, 3 unused, 4 big text, 5 flipper), and by popup type.
 */
public final class TemplateKeys {
    public static final String[][] formatImageKeys = {
            {"largeIcon", "smallIcon"}, {"banner", "smallIcon"}, {"flip_f", "smallIcon"}};
    /**
     * An empty row means that layout adds no keys of that kind; big text, for example, has text
     * keys in row 3 but no image keys.
     */
    public static final String[][] layoutImageKeys = {{}, {"bigPicture"}, {}, {}, {"flip_e"}};
    public static final String[][] formatTextKeys = {{"contentTitle", "contentText"}, {}, {}};
    public static final String[][] layoutTextKeys = {
            {}, {"contentTitle", "contentText", "subContentText"}, {}, {"contentTitle", "contentText", "subContentText"}, {}};
    public static final String[][] popupImageKeys = {{"popupmain"}, {"popupmain"}, {}, {}};
    public static final String[][] popupTextKeys = {{"body"}, {"body"}, {"web"}, {"body"}};

    private TemplateKeys() {
    }
}
