// Stand-in for Emojione (com.emojione:emojione-android, the ":shortname:" to Unicode converter):
// a small table of common shortnames, turned into their characters.
package com.emojione;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emojione {

    private static final Pattern SHORTNAME = Pattern.compile(":([-+\\w]+):");

    private static final Map<String, String> TABLE = new HashMap<>();

    static {
        put("smile", 0x1F604);
        put("smiley", 0x1F603);
        put("grinning", 0x1F600);
        put("grin", 0x1F601);
        put("joy", 0x1F602);
        put("laughing", 0x1F606);
        put("wink", 0x1F609);
        put("blush", 0x1F60A);
        put("heart_eyes", 0x1F60D);
        put("kissing_heart", 0x1F618);
        put("sunglasses", 0x1F60E);
        put("thinking", 0x1F914);
        put("neutral_face", 0x1F610);
        put("unamused", 0x1F612);
        put("sweat_smile", 0x1F605);
        put("cry", 0x1F622);
        put("sob", 0x1F62D);
        put("angry", 0x1F620);
        put("rage", 0x1F621);
        put("scream", 0x1F631);
        put("open_mouth", 0x1F62E);
        put("sleeping", 0x1F634);
        put("stuck_out_tongue", 0x1F61B);
        put("slight_smile", 0x1F642);
        put("upside_down", 0x1F643);
        put("heart", 0x2764);
        put("broken_heart", 0x1F494);
        put("thumbsup", 0x1F44D);
        put("+1", 0x1F44D);
        put("thumbsdown", 0x1F44E);
        put("-1", 0x1F44E);
        put("clap", 0x1F44F);
        put("wave", 0x1F44B);
        put("ok_hand", 0x1F44C);
        put("pray", 0x1F64F);
        put("muscle", 0x1F4AA);
        put("raised_hands", 0x1F64C);
        put("fire", 0x1F525);
        put("star", 0x2B50);
        put("tada", 0x1F389);
        put("100", 0x1F4AF);
        put("headphones", 0x1F3A7);
        put("microphone", 0x1F3A4);
        put("musical_note", 0x1F3B5);
        put("radio", 0x1F4FB);
        put("soccer", 0x26BD);
        put("coffee", 0x2615);
        put("beer", 0x1F37A);
        put("pizza", 0x1F355);
        put("sunny", 0x2600);
        put("rocket", 0x1F680);
        put("eyes", 0x1F440);
        put("poop", 0x1F4A9);
    }

    private static void put(String shortname, int codePoint) {
        TABLE.put(shortname, new String(Character.toChars(codePoint)));
    }

    /**
     * Replaces every known ":shortname:" in the input with its character. Unknown shortnames stay as
     * they are; removeIfUnsupported is accepted for the library's signature (every character of this
     * table is supported).
     */
    public static String shortnameToUnicode(String input, boolean removeIfUnsupported) {
        Matcher matcher = SHORTNAME.matcher(input);
        StringBuffer out = new StringBuffer();

        while (matcher.find()) {
            // Only the shortnames put in TABLE convert. A shortname the library would turn into an
            // emoji but that is absent here stays as typed.
            String unicode = TABLE.get(matcher.group(1).toLowerCase());
            matcher.appendReplacement(out, Matcher.quoteReplacement(unicode != null ? unicode : matcher.group()));
        }
        matcher.appendTail(out);

        return out.toString();
    }
}
