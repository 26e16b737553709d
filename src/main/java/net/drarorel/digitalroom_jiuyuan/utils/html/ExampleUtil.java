/*
 * Checks that a push tag or alias is non-null and uses only the allowed characters.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import java.util.regex.Pattern;

/**
 * 推送相关的校验。
 */
public class ExampleUtil {
    /** 标签、别名只能是汉字、字母、数字、_、!、@、#、$、&、*、+、=、.、| */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // An empty string fails: the pattern needs at least one character.
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
