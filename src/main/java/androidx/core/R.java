package androidx.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968687;
        public static final int notification_icon_bg_color = 2130968688;
        public static final int ripple_material_light = 2130968699;
        public static final int secondary_text_default_material_light = 2130968708;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034237;
        public static final int compat_button_inset_vertical_material = 2131034238;
        public static final int compat_button_padding_horizontal_material = 2131034239;
        public static final int compat_button_padding_vertical_material = 2131034240;
        public static final int compat_control_corner_material = 2131034241;
        public static final int compat_notification_large_icon_max_height = 2131034242;
        public static final int compat_notification_large_icon_max_width = 2131034243;
        public static final int notification_action_icon_size = 2131034426;
        public static final int notification_action_text_size = 2131034427;
        public static final int notification_big_circle_margin = 2131034428;
        public static final int notification_content_margin_start = 2131034429;
        public static final int notification_large_icon_height = 2131034430;
        public static final int notification_large_icon_width = 2131034431;
        public static final int notification_main_column_padding_top = 2131034432;
        public static final int notification_media_narrow_margin = 2131034433;
        public static final int notification_right_icon_size = 2131034434;
        public static final int notification_right_side_padding_top = 2131034435;
        public static final int notification_small_icon_background_padding = 2131034436;
        public static final int notification_small_icon_size_as_large = 2131034437;
        public static final int notification_subtext_size = 2131034438;
        public static final int notification_top_pad = 2131034439;
        public static final int notification_top_pad_large_text = 2131034440;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131100163;
        public static final int notification_bg = 2131100164;
        public static final int notification_bg_low = 2131100165;
        public static final int notification_bg_low_normal = 2131100166;
        public static final int notification_bg_low_pressed = 2131100167;
        public static final int notification_bg_normal = 2131100168;
        public static final int notification_bg_normal_pressed = 2131100169;
        public static final int notification_icon_background = 2131100170;
        public static final int notification_template_icon_bg = 2131100171;
        public static final int notification_template_icon_low_bg = 2131100172;
        public static final int notification_tile_bg = 2131100173;
        public static final int notify_panel_notification_icon_bg = 2131100174;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131165200;
        public static final int action_divider = 2131165202;
        public static final int action_image = 2131165204;
        public static final int action_text = 2131165215;
        public static final int actions = 2131165217;
        public static final int async = 2131165257;
        public static final int blocking = 2131165297;
        public static final int chronometer = 2131165432;
        public static final int forever = 2131165713;
        public static final int icon = 2131165825;
        public static final int icon_group = 2131165826;
        public static final int info = 2131165843;
        public static final int italic = 2131165851;
        public static final int line1 = 2131165919;
        public static final int line3 = 2131165920;
        public static final int normal = 2131166136;
        public static final int notification_background = 2131166137;
        public static final int notification_main_column = 2131166138;
        public static final int notification_main_column_container = 2131166139;
        public static final int right_icon = 2131166346;
        public static final int right_side = 2131166347;
        public static final int tag_transition_group = 2131166560;
        public static final int tag_unhandled_key_event_manager = 2131166561;
        public static final int tag_unhandled_key_listeners = 2131166562;
        public static final int text = 2131166575;
        public static final int text2 = 2131166577;
        public static final int time = 2131166613;
        public static final int title = 2131166616;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230725;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131296424;
        public static final int notification_action_tombstone = 2131296425;
        public static final int notification_template_custom_big = 2131296426;
        public static final int notification_template_icon_group = 2131296427;
        public static final int notification_template_part_chronometer = 2131296428;
        public static final int notification_template_part_time = 2131296429;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131559410;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624199;
        public static final int TextAppearance_Compat_Notification_Info = 2131624200;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624201;
        public static final int TextAppearance_Compat_Notification_Time = 2131624202;
        public static final int TextAppearance_Compat_Notification_Title = 2131624203;
        public static final int Widget_Compat_NotificationActionContainer = 2131624311;
        public static final int Widget_Compat_NotificationActionText = 2131624312;

        private style() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130837546;
        public static final int font = 2130837644;
        public static final int fontProviderAuthority = 2130837646;
        public static final int fontProviderCerts = 2130837647;
        public static final int fontProviderFetchStrategy = 2130837648;
        public static final int fontProviderFetchTimeout = 2130837649;
        public static final int fontProviderPackage = 2130837650;
        public static final int fontProviderQuery = 2130837651;
        public static final int fontStyle = 2130837652;
        public static final int fontVariationSettings = 2130837653;
        public static final int fontWeight = 2130837654;
        public static final int ttcIndex = 2130837875;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem = {16843173, 16843551, attr.alpha};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, attr.font, attr.fontStyle, attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
