/*
 * Stand-in for JPush's alias/tags callback: told the result code (0 is success) with the alias
 * and tags that were set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
