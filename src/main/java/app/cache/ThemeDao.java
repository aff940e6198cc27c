package app.cache;

import ol.z_2;

public interface ThemeDao {
    void insertTheme(ThemeEntity themeEntity);

    /**
     * Returns null when no theme is stored for the container.
     */
    ThemeEntity getThemeByContainerId(String container_id);

    Object deleteAll(rl.d_2<? super z_2> continuation);

}
