/*
 * Maps the redeem codes a player types to the reward each one grants, and checks typed input
 * against that table. getGameCodes builds the table from scratch on every call. It is keyed by the
 * code text, and each entry holds a kind, a private flag, and either a number or a pack code
 * string. checkCode uppercases the input, cuts it at the first X, and looks up the part before the
 * X; if that finds nothing, it looks up the whole string. A private entry only matches when the
 * full input equals the string generateCode derives from the key and the user id, so both sides
 * must hash the same way.
 */
package com.solvenix.dogefut19.codes;

import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.utils.SimpleHash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members and keeps no state between calls, so every lookup rebuilds the code
 * table.
 */
public class CodesUtils {

    /**
     * One table entry. Which constructor is used decides which of value and valueStr is set; the
     * other stays null.
     */
    public static class GameCode{
        /**
         * Every entry built below is PACK, except START19 and MNY, which are SC, and JP, which is
         * SPECIAL.
         */
        public GameCodeKind gameCodeKind;
        /**
         * Also used as the map key, so it must be uppercase to match the input that checkCode
         * uppercases.
         */
        public String code;
        /**
         * Pack code for pack entries, given either as a literal or taken from
         * PackReward.getPackCode; null for entries built with a number.
         */
        public String valueStr;
        /**
         * Set only by the Integer constructor, as START19 with 35000; null for every pack entry.
         */
        public Integer value;
        /**
         * When true, the key typed alone is refused; checkCode then requires the key, an X and a
         * hash tied to the user id.
         */
        public boolean isPrivate;

        /**
         * Numeric reward constructor; leaves valueStr null.
         */
        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, Integer value) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.value = value;
        }

        /**
         * String reward constructor; leaves value null. Overload resolution picks this one for a
         * String argument and the one above for an int literal.
         */
        GameCode(String code, GameCodeKind gameCodeKind, boolean isPrivate, String valueStr) {
            this.code = code;
            this.gameCodeKind = gameCodeKind;
            this.isPrivate = isPrivate;
            this.valueStr = valueStr;
        }
    }

    /**
     * Kinds an entry may carry; the table built below uses only SC, PACK and SPECIAL.
     */
    public enum GameCodeKind{
        CARD, SC, REUSABLE_PACK, WC_PACK, PACK, SPECIAL, MISSION, DEVTOUR, HIDDEN_SBC, TRUENAMES, DOGENAMES,
    }

    /**
     * Returns a new mutable HashMap on each call, so a caller may change it without affecting
     * later calls. Each call repeats every allocation and every getPackCode call below.
     */
    public static Map<String, GameCode> getGameCodes(){
        // HashMap keys are case-sensitive, and a put on an existing key replaces the entry, so for
        // a repeated key the last put wins.
        Map<String, GameCode> gameCodeList = new HashMap<>();
        // Reused as a scratch variable. Each put stores the object it points to at that moment, so
        // reassigning it later leaves earlier entries untouched.
        GameCode code;
        // 35000 is autoboxed into value through the Integer constructor; valueStr stays null.
        code = new GameCode("START19", GameCodeKind.SC, false, 35000);
        gameCodeList.put(code.code, code);
        // Literal pack strings are stored as given. Several keys share one string, so many redeem
        // codes can lead to the same pack.
        code = new GameCode("JP24GM", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("MNY", GameCodeKind.SC, false, 200000);
        gameCodeList.put(code.code, code);
        code = new GameCode("82PLUS", GameCodeKind.PACK, false, "82+");
        gameCodeList.put(code.code, code);
        code = new GameCode("83PACK", GameCodeKind.PACK, false, "83+");
        gameCodeList.put(code.code, code);
        code = new GameCode("8484", GameCodeKind.PACK, false, "84+");
        gameCodeList.put(code.code, code);
        code = new GameCode("PLPICK", GameCodeKind.PACK, false, "pick_code");
        gameCodeList.put(code.code, code);
        code = new GameCode("PICKER", GameCodeKind.PACK, false, "pick_code");
        gameCodeList.put(code.code, code);
        code = new GameCode("MISSION", GameCodeKind.PACK, false, "84+");
        gameCodeList.put(code.code, code);
        code = new GameCode("SUPER85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("CHAMP85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("REDS", GameCodeKind.PACK, false, "threered");
        gameCodeList.put(code.code, code);
        code = new GameCode("85INSTAGRAM", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("MEGA85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("PICK8789", GameCodeKind.PACK, false, "pick4");
        gameCodeList.put(code.code, code);
        code = new GameCode("INST85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("SUPERPICK", GameCodeKind.PACK, false, "pick4");
        gameCodeList.put(code.code, code);
        code = new GameCode("P85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        // P85 is put a second time with the same kind, flag and value, so the map holds one P85
        // entry equal to the first.
        code = new GameCode("P85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("OPENER85", GameCodeKind.PACK, false, "85+");
        gameCodeList.put(code.code, code);
        code = new GameCode("NICE86", GameCodeKind.PACK, false, "86+");
        gameCodeList.put(code.code, code);
        code = new GameCode("GAME86", GameCodeKind.PACK, false, "86+");
        gameCodeList.put(code.code, code);
        // From here most pack strings come from PackReward.getPackCode, read on every table build.
        // A change there alters what these codes grant without touching this table.
        code = new GameCode("CODE4INST", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUTMAS", GameCodeKind.PACK, false, PackReward.FUTMAS_PACK.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SANTA", GameCodeKind.PACK, false, PackReward.FUTMAS_PACK.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("NEWYEAR", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("HAPPY2019", GameCodeKind.PACK, false, PackReward.NEW_YEAR_12.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("2019ICON", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTY86", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("POS1", GameCodeKind.PACK, false, PackReward.CHANGE_POS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("POS2", GameCodeKind.PACK, false, PackReward.CHANGE_POS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INSTMID", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("MID", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INST86", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("DEF86", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("ONE", GameCodeKind.PACK, false, PackReward.TOTY1.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INSTONE", GameCodeKind.PACK, false, PackReward.TOTY1.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("GOAL86", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("86WIN", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUTURE86", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("86STAR", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("87CODE", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INSTPICK", GameCodeKind.PACK, false, PackReward.PICK_4.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SBC87", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SBCINST", GameCodeKind.PACK, false, PackReward.PLUS_86.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUTINST", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUTCHAMP", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("DRAGONS", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("MISSING", GameCodeKind.PACK, false, PackReward.NOTHAVE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CLB", GameCodeKind.PACK, false, PackReward.CLUB.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("REFRESH", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OTW", GameCodeKind.PACK, false, PackReward.OTW.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("WIN87", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        // The only private entry. Typing JP alone fails, because checkCode compares JP with the
        // longer string from generateCode. The key contains no X, which the split in checkCode
        // relies on to recover the key.
        code = new GameCode("JP", GameCodeKind.SPECIAL, true, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("ICONPACK", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("MEGAICON", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("3INFORM", GameCodeKind.PACK, false, PackReward.INFORM3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CARNIVAL", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PRO", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("LLAMA", GameCodeKind.PACK, false, PackReward.LLAMA3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INSTLLAMA", GameCodeKind.PACK, false, PackReward.LLAMA3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PICK4U", GameCodeKind.PACK, false, PackReward.PICK_4.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("87PLUS", GameCodeKind.PACK, false, PackReward.PLUS_87.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("INSTICON", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CASE", GameCodeKind.PACK, false, PackReward.CASE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("88PACK", GameCodeKind.PACK, false, PackReward.PLUS_88.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("8888", GameCodeKind.PACK, false, PackReward.PLUS_88.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SUPERCASE", GameCodeKind.PACK, false, PackReward.CASE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("NEWLLAMA", GameCodeKind.PACK, false, PackReward.LLAMA3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("ICON4U", GameCodeKind.PACK, false, PackReward.ICON.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPT", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("88PLUS", GameCodeKind.PACK, false, PackReward.PLUS_88.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CASE4U", GameCodeKind.PACK, false, PackReward.CASE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("UNDROP", GameCodeKind.PACK, false, PackReward.UNDROPPABLE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PICK91", GameCodeKind.PACK, false, PackReward.PICK_5.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPTICON", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SUPER88", GameCodeKind.PACK, false, PackReward.PLUS_88.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CSPACK", GameCodeKind.PACK, false, PackReward.CASE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("MEGA89", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("EXTRA89", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("89FREE", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPTOPT", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TRADE89", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPTIMUM", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CASECS", GameCodeKind.PACK, false, PackReward.CASE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPT2", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("8989", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PLUS89", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FIRSTTOTS", GameCodeKind.PACK, false, PackReward.TOTS.getPackCode());
        gameCodeList.put(code.code, code);
        // Second FIRSTTOTS put, identical to the one above, so the map content does not change.
        code = new GameCode("FIRSTTOTS", GameCodeKind.PACK, false, PackReward.TOTS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTS4U", GameCodeKind.PACK, false, PackReward.TOTS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTZ", GameCodeKind.PACK, false, PackReward.TOTS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("89PACK", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTS2", GameCodeKind.PACK, false, PackReward.TOTS2.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTS3", GameCodeKind.PACK, false, PackReward.TOTS3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TTS3", GameCodeKind.PACK, false, PackReward.TOTS3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("89SUPER", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("89INST", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        // MAXIMUS contains an X, so checkCode first looks up MA, finds nothing and only then
        // matches the whole string. EXTRA89 and XYZ91 take the same path.
        code = new GameCode("MAXIMUS", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OPTIMAL", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TTTT", GameCodeKind.PACK, false, PackReward.TOTS3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("89PLUS", GameCodeKind.PACK, false, PackReward.PLUS_89.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOT", GameCodeKind.PACK, false, PackReward.TOTS2.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("CODE3", GameCodeKind.PACK, false, PackReward.TOTS3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PAK90", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("NH", GameCodeKind.PACK, false, PackReward.NOTHAVE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("PACK90", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("3T", GameCodeKind.PACK, false, PackReward.TOTS3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("15KINST", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("90BEST", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOP90", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUT90", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("5TOTS", GameCodeKind.PACK, false, PackReward.TOTS5.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("MEGAOPT", GameCodeKind.PACK, false, PackReward.OPTIMUS.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("91WOW", GameCodeKind.PACK, false, PackReward.PLUS_91.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("90PLUSPACK", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("NINETY", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SUMMER91", GameCodeKind.PACK, false, PackReward.PLUS_91.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FIVETOTS", GameCodeKind.PACK, false, PackReward.TOTS5.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("TOTS5", GameCodeKind.PACK, false, PackReward.TOTS5.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("ILIKEIT", GameCodeKind.PACK, false, PackReward.PLUS_91.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("OTW20", GameCodeKind.PACK, false, PackReward.PLUS_90.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("LUCKY", GameCodeKind.PACK, false, PackReward.NOTHAVE.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("LLAMA3", GameCodeKind.PACK, false, PackReward.LLAMA3.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("XYZ91", GameCodeKind.PACK, false, PackReward.PLUS_91.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("FUT20SOON", GameCodeKind.PACK, false, PackReward.PLUS_91.getPackCode());
        gameCodeList.put(code.code, code);
        code = new GameCode("SQUAD199", GameCodeKind.PACK, false, PackReward.PICK_6.getPackCode());
        gameCodeList.put(code.code, code);

        // Handed to the caller directly; nothing here caches it.
        return gameCodeList;
    }

    /**
     * Returns the matching entry or null. codeStr must not be null, since toUpperCase on it would
     * throw NullPointerException. logUserId is read only for private entries. Steps run in this
     * order: prefix lookup, whole-string lookup for public entries only, then the hash check for
     * private entries.
     */
    public static GameCode checkCode(String codeStr, String logUserId){
        // Makes matching case-insensitive, e.g. start19 becomes START19; Locale.ROOT keeps the
        // result the same under any default locale.
        codeStr = codeStr.toUpperCase(Locale.ROOT);
        // private codes have the form <KEY>X<user-specific hash>
        int idx = codeStr.indexOf("X");
        String key;
        // indexOf returns the first X. For XYZ91 that is 0, so the key is empty, finds no entry,
        // and the lookup falls through to the whole string.
        if (idx != -1){
            key = codeStr.substring(0, idx);
        }else{
            key = codeStr;
        }
        // Builds a fresh table for this call. A public key found before the X is returned whatever
        // follows it, e.g. CASEX12 yields the CASE entry.
        GameCode gameCode = getGameCodes().get(key);
        if (gameCode == null){
            // no match for the prefix, look up the whole code
            gameCode = getGameCodes().get(codeStr);
            // Builds the table again. Private entries are refused here even when matched, so a
            // private code can only succeed through the hash comparison below.
            return gameCode != null &&  !gameCode.isPrivate ? gameCode : null;
        }
        // For JP and user id abc, generateCode yields JPX followed by five hash characters
        // computed from JPABC. The player must type exactly that string, in any letter case.
        if (gameCode.isPrivate ){
            // Compares against the whole uppercased input, so extra characters after the hash, or
            // a hash made for another user id, give null. A null logUserId throws
            // NullPointerException inside generateCode.
            return  generateCode(key, logUserId).equals(codeStr) ? gameCode : null;
        }
        // Public entry, matched either by the part before an X or by the whole input when it has
        // no X.
        return gameCode;
    }

    /**
     * Builds one user's private form of a key: the key, an X, then the first five characters of
     * SimpleHash.calcHash over the key joined with the uppercased user id. checkCode calls it with
     * the same arguments to verify input. substring(0, 5) throws StringIndexOutOfBoundsException
     * if the hash has fewer than five characters.
     */
    public static String generateCode(String code, String logUserId){
        // Uppercasing the user id gives the same result for abc and ABC. Uppercasing the whole
        // result is needed because checkCode uppercases the typed code, so a lowercase hash
        // character could never match.
        return (code+"X"+ SimpleHash.calcHash(code+logUserId.toUpperCase()).substring(0, 5)).toUpperCase();
    }
}
