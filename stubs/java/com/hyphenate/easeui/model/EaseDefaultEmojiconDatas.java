// Stand-in for the Hyphenate EaseUI kit, which no registry serves.
package com.hyphenate.easeui.model;

/** The emoji codes a chat text may hold. */
public class EaseDefaultEmojiconDatas {
    private static final String[] EMOJIS = {
            "[:)]", "[:D]", "[;)]", "[:o]", "[:p]", "[:(]", "[:'(]", "[:@]", "[:$]", "[:|]", "[(y)]", "[(h)]"
    };

    public static String[] getEmojis() {
        return EMOJIS.clone();
    }
}
