/*
 * Declares blocking theme insert and lookup by container id, and a suspending delete-all.
 */
package app.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ThemeDao {
    void insertTheme(ThemeEntity themeEntity);

    ThemeEntity getThemeByContainerId(String container_id);

    Object deleteAll(Continuation<? super Unit> continuation);

}
