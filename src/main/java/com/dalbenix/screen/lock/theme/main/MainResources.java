/*
 * Groups the built-in theme's resource ids by kind: view ids, layouts, strings, drawables, one
 * dimension and the switcher styleable. Each constant copies a value from R when its nested class
 * is initialized, so theme code can refer to MainResources.IdRes.tv_time instead of R. Every value
 * is an opaque resource id, or for StyleableRes an id array and its indexes. The values must be
 * resolved through the Resources of the package that owns them, and their numbers carry no meaning
 * of their own.
 */
package com.dalbenix.screen.lock.theme.main;

/**
 * The built-in theme's resources, by the names its views use.
 */
public final class MainResources {

    /**
     * View ids for findViewById on views inflated from the theme's layouts. findViewById returns
     * null when the inflated tree holds no view with the id.
     */
    public static final class IdRes {
        /**
         * Each line mirrors an id declared in the theme's resources. Renaming or removing that id
         * breaks the R reference at compile time, so change both together.
         */
        public static final int view_content = R.id.view_content;
        public static final int drag_left = R.id.drag_left;
        public static final int drag_right = R.id.drag_right;
        public static final int view_phone = R.id.view_phone;
        public static final int view_camera = R.id.view_camera;
        public static final int view_indicator = R.id.view_indicator;
        public static final int widget_music = R.id.widget_music;
        public static final int effect_wallpaper = R.id.effect_wallpaper;
        public static final int widget_lock_main_view = R.id.widget_lock_main_view;
        public static final int view_settings = R.id.view_settings;
        public static final int view_weather = R.id.view_weather;
        public static final int view_tips = R.id.view_tips;
        public static final int notifier_view = R.id.notifier_view;
        public static final int view_date_timer = R.id.view_date_timer;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_month = R.id.tv_month;
        public static final int tv_clock = R.id.tv_clock;
        public static final int tv_weather = R.id.tv_weather;
        public static final int switcher_panel = R.id.switcher_panel;
        public static final int view_clean = R.id.view_clean;
        public static final int switch_wifi = R.id.switch_wifi;
        public static final int switch_bluetooth = R.id.switch_bluetooth;
        public static final int switch_data = R.id.switch_data;
        public static final int switch_airplane = R.id.switch_airplane;
        public static final int switch_ring = R.id.switch_ring;
        public static final int switch_light = R.id.switch_light;
        public static final int ad_layout_detail = R.id.ad_layout_detail;
        public static final int clean_result = R.id.clean_result;
        public static final int clean_result_layout = R.id.clean_result_layout;
        public static final int lrc = R.id.lrc;
        public static final int pre = R.id.pre;
        public static final int next = R.id.next;
        public static final int play = R.id.play;
        public static final int notifier_item_icon = R.id.notifier_item_icon;
        public static final int notifier_item_time = R.id.notifier_item_time;
        public static final int notifier_item_count = R.id.notifier_item_count;
        public static final int notifier_item_title = R.id.notifier_item_title;
        public static final int notifier_item_subtitle = R.id.notifier_item_subtitle;
        public static final int weather_up = R.id.weather_up;
        public static final int weather_icon = R.id.weather_icon;
        public static final int weather_down = R.id.weather_down;
        public static final int weather_every_hour = R.id.weather_every_hour;
        public static final int weather_hour_preview = R.id.weather_hour_preview;
        public static final int weather_everyday = R.id.weather_everyday;
        public static final int weather_days_preview = R.id.weather_days_preview;
        public static final int weather_activity_head_temp = R.id.weather_activity_head_temp;
        public static final int weather_activity_head_weather = R.id.weather_activity_head_weather;
        public static final int weather_activity_head_weather_degree = R.id.weather_activity_head_weather_degree;
        public static final int weather_activity_head_city = R.id.weather_activity_head_city;
        public static final int weather_activity_head_date = R.id.weather_activity_head_date;
        public static final int weather_activity_head_setting = R.id.weather_activity_head_setting;
        public static final int weather_refresh_panel = R.id.weather_refresh_panel;
        public static final int refresh_text = R.id.refresh_text;
        public static final int refresh_icon = R.id.refresh_icon;
    }

    /**
     * Layout ids to pass to LayoutInflater.inflate. The int names a layout file, not a view.
     */
    public static final class LayoutRes {
        public static final int defaulttheme_clean_ad = R.layout.defaulttheme_clean_ad;
        public static final int widget_music_view = R.layout.widget_music_view;
        public static final int widget_weather = R.layout.widget_weather;
        public static final int notifier_item = R.layout.notifier_item;
    }

    /**
     * String ids to pass to getString or getText. A string whose text contains format placeholders
     * must be read with getString(id, args), and its arguments are set by the resource text, not
     * here.
     */
    public static final class StringRes {
        public static final int alarm_empty = R.string.alarm_empty;
        public static final int clean_memory_result = R.string.clean_memory_result;
        public static final int clean_memory_result_best = R.string.clean_memory_result_best;
        public static final int default_theme_unlock_tips = R.string.default_theme_unlock_tips;
        public static final int finger_input_error = R.string.finger_input_error;
        public static final int lock_screen_battery_charging = R.string.lock_screen_battery_charging;
        public static final int lock_screen_battery_full = R.string.lock_screen_battery_full;
        public static final int lock_screen_drag_camera = R.string.lock_screen_drag_camera;
        public static final int lock_screen_drag_dialer = R.string.lock_screen_drag_dialer;
        public static final int music_notstart = R.string.music_notstart;
        public static final int music_pause = R.string.music_pause;
        public static final int music_play = R.string.music_play;
        public static final int notifier_sms_tail = R.string.notifier_sms_tail;
        public static final int notifier_phone_label = R.string.notifier_phone_label;
        public static final int notifier_tutorial_open_title = R.string.notifier_tutorial_open_title;
        public static final int notifier_tutorial_open_content = R.string.notifier_tutorial_open_content;
        public static final int notifier_tutorial_remove_title = R.string.notifier_tutorial_remove_title;
        public static final int notifier_tutorial_remove_content = R.string.notifier_tutorial_remove_content;
        public static final int weather_today = R.string.weather_today;
    }

    /**
     * Drawable ids to pass to getDrawable or setImageResource. The eight icons from weather_sunny
     * to weather_unknown bear the names of the eight types in WeatherInfo's type list.
     */
    public static final class DrawableIds {
        public static final int default_theme_clean_bloom_l = R.drawable.default_theme_clean_bloom_l;
        public static final int default_theme_clean_border = R.drawable.default_theme_clean_border;
        public static final int default_theme_clean_shell = R.drawable.default_theme_clean_shell;
        public static final int default_theme_clean_fan = R.drawable.default_theme_clean_fan;
        public static final int default_theme_clean_wind = R.drawable.default_theme_clean_wind;
        public static final int default_theme_cn_indicator_locker = R.drawable.default_theme_cn_indicator_locker;
        public static final int default_theme_cn_indicator_locker_ring = R.drawable.default_theme_cn_indicator_locker_ring;
        public static final int new_music_icon = R.drawable.new_music_icon;
        public static final int new_music_min_bg = R.drawable.new_music_min_bg;
        public static final int new_music_pause = R.drawable.new_music_pause;
        public static final int new_music_play = R.drawable.new_music_play;
        public static final int notifier_icon_phone = R.drawable.notifier_icon_phone;
        public static final int notifier_icon_sms = R.drawable.notifier_icon_sms;
        public static final int weather_sunny = R.drawable.weather_sunny;
        public static final int weather_cloudy = R.drawable.weather_cloudy;
        public static final int weather_overcast = R.drawable.weather_overcast;
        public static final int weather_fog = R.drawable.weather_fog;
        public static final int weather_rainy = R.drawable.weather_rainy;
        public static final int weather_thunderstorm = R.drawable.weather_thunderstorm;
        public static final int weather_snowy = R.drawable.weather_snowy;
        public static final int weather_unknown = R.drawable.weather_unknown;
        public static final int weather_refresh_animation = R.drawable.weather_refresh_animation;
        public static final int weather_refresh_selector = R.drawable.weather_refresh_selector;
    }

    /**
     * A dimension id. getDimension returns it in pixels as a float, and getDimensionPixelSize
     * rounds it to an int; both are scaled for the display's density.
     */
    public static final class DimenRes {
        public static final int item_type_height_1 = R.dimen.item_type_height_1;
    }

    /**
     * switcher is the array of attribute ids to pass to obtainStyledAttributes. The other four are
     * indexes into the resulting TypedArray, not resource ids, so they are used as in
     * a.getBoolean(switcher_status, false). An index is valid only with the array it was generated
     * for, and used with another styleable it reads the wrong attribute.
     */
    public static final class StyleableRes {
        public static final int[] switcher = R.styleable.switcher;
        public static final int switcher_status = R.styleable.switcher_status;
        public static final int switcher_switcher_normal = R.styleable.switcher_switcher_normal;
        public static final int switcher_switcher_checked = R.styleable.switcher_switcher_checked;
        public static final int switcher_disable = R.styleable.switcher_disable;
    }
}
