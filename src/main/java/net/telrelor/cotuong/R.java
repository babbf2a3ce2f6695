package net.telrelor.cotuong;

public final class R {

  public static final class attr {
    /** <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>{@link #wide com.google.android.gms*STAR*:wide}</code></td><td>0</td><td></td></tr>
<tr><td><code>{@link #standard com.google.android.gms*STAR*:standard}</code></td><td>1</td><td></td></tr>
<tr><td><code>{@link #icon_only com.google.android.gms*STAR*:icon_only}</code></td><td>2</td><td></td></tr>
</table>
     */
    public static final int buttonSize = 2130771968;
    /** <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>{@link #light com.google.android.gms*STAR*:light}</code></td><td>0</td><td></td></tr>
<tr><td><code>{@link #dark com.google.android.gms*STAR*:dark}</code></td><td>1</td><td></td></tr>
<tr><td><code>{@link #auto com.google.android.gms*STAR*:auto}</code></td><td>2</td><td></td></tr>
</table>
     */
    public static final int colorScheme = 2130771969;
    public static final int scopeUris = 2130771970;
  }
  public static final class color {
    public static final int common_google_signin_btn_text_dark = 2130903056;
    public static final int common_google_signin_btn_text_dark_default = 2130903040;
    public static final int common_google_signin_btn_text_dark_disabled = 2130903041;
    public static final int common_google_signin_btn_text_dark_focused = 2130903042;
    public static final int common_google_signin_btn_text_dark_pressed = 2130903043;
    public static final int common_google_signin_btn_text_light = 2130903057;
    public static final int common_google_signin_btn_text_light_default = 2130903044;
    public static final int common_google_signin_btn_text_light_disabled = 2130903045;
    public static final int common_google_signin_btn_text_light_focused = 2130903046;
    public static final int common_google_signin_btn_text_light_pressed = 2130903047;
    public static final int common_plus_signin_btn_text_dark = 2130903058;
    public static final int common_plus_signin_btn_text_dark_default = 2130903048;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130903049;
    public static final int common_plus_signin_btn_text_dark_focused = 2130903050;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130903051;
    public static final int common_plus_signin_btn_text_light = 2130903059;
    public static final int common_plus_signin_btn_text_light_default = 2130903052;
    public static final int common_plus_signin_btn_text_light_disabled = 2130903053;
    public static final int common_plus_signin_btn_text_light_focused = 2130903054;
    public static final int common_plus_signin_btn_text_light_pressed = 2130903055;
  }
  public static final class drawable {
    public static final int banner = 2130837504;
    public static final int close = 2130837505;
    public static final int common_full_open_on_phone = 2130837506;
    public static final int common_google_signin_btn_icon_dark = 2130837507;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837508;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837509;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837510;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837511;
    public static final int common_google_signin_btn_icon_light = 2130837512;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837513;
    public static final int common_google_signin_btn_icon_light_focused = 2130837514;
    public static final int common_google_signin_btn_icon_light_normal = 2130837515;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837516;
    public static final int common_google_signin_btn_text_dark = 2130837517;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837518;
    public static final int common_google_signin_btn_text_dark_focused = 2130837519;
    public static final int common_google_signin_btn_text_dark_normal = 2130837520;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837521;
    public static final int common_google_signin_btn_text_light = 2130837522;
    public static final int common_google_signin_btn_text_light_disabled = 2130837523;
    public static final int common_google_signin_btn_text_light_focused = 2130837524;
    public static final int common_google_signin_btn_text_light_normal = 2130837525;
    public static final int common_google_signin_btn_text_light_pressed = 2130837526;
    public static final int common_ic_googleplayservices = 2130837527;
    public static final int common_plus_signin_btn_icon_dark = 2130837528;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837529;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837530;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837531;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837532;
    public static final int common_plus_signin_btn_icon_light = 2130837533;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837534;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837535;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837536;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837537;
    public static final int common_plus_signin_btn_text_dark = 2130837538;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837539;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837540;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837541;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837542;
    public static final int common_plus_signin_btn_text_light = 2130837543;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837544;
    public static final int common_plus_signin_btn_text_light_focused = 2130837545;
    public static final int common_plus_signin_btn_text_light_normal = 2130837546;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837547;
    public static final int facebook_icon = 2130837548;
    public static final int ic_plusone_medium_off_client = 2130837549;
    public static final int ic_plusone_small_off_client = 2130837550;
    public static final int ic_plusone_standard_off_client = 2130837551;
    public static final int ic_plusone_tall_off_client = 2130837552;
    public static final int icon = 2130837553;
    public static final int ouya_icon = 2130837554;
  }
  public static final class id {
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: 
automatically change button color depending on setting of background color of current theme.
</p> */
    public static final int auto = 2131099651;
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: a 
dark button to use on light backgrounds.
</p> */
    public static final int dark = 2131099652;
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: the 
Google logo only.
</p> */
    public static final int icon_only = 2131099648;
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: a 
light button to use on dark backgrounds.
</p> */
    public static final int light = 2131099653;
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: the 
recommended width for the button, including icon and text.
</p> */
    public static final int standard = 2131099649;
    /** <p>Style for {@link com.google.android.gms.common.SignInButton SignInButton}: the 
width must be set to be at least 48dp, but a wider button is 
recommended for a better visual appearance.
</p> */
    public static final int wide = 2131099650;
  }
  public static final class integer {
    public static final int google_play_services_version = 2131034112;
  }
  public static final class string {
    public static final int common_google_play_services_enable_button = 2130968576;
    public static final int common_google_play_services_enable_text = 2130968577;
    public static final int common_google_play_services_enable_title = 2130968578;
    public static final int common_google_play_services_install_button = 2130968579;
    public static final int common_google_play_services_install_text_phone = 2130968580;
    public static final int common_google_play_services_install_text_tablet = 2130968581;
    public static final int common_google_play_services_install_title = 2130968582;
    public static final int common_google_play_services_notification_ticker = 2130968583;
    public static final int common_google_play_services_unsupported_text = 2130968584;
    public static final int common_google_play_services_unsupported_title = 2130968585;
    public static final int common_google_play_services_update_button = 2130968586;
    public static final int common_google_play_services_update_text = 2130968587;
    public static final int common_google_play_services_update_title = 2130968588;
    public static final int common_google_play_services_updating_text = 2130968589;
    public static final int common_google_play_services_updating_title = 2130968590;
    public static final int common_google_play_services_wear_update_text = 2130968591;
    public static final int common_open_on_phone = 2130968592;
    public static final int common_signin_button_text = 2130968593;
    public static final int common_signin_button_text_long = 2130968594;
  }
  public static final class styleable {
    /** Attributes that can be used with a SignInButton.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #SignInButton_buttonSize com.google.android.gms:buttonSize}</code></td><td>Determines whether to use a Wide or Narrow button.</td></tr>
       <tr><td><code>{@link #SignInButton_colorScheme com.google.android.gms:colorScheme}</code></td><td>Determines whether to use a Light or Dark button.</td></tr>
       <tr><td><code>{@link #SignInButton_scopeUris com.google.android.gms:scopeUris}</code></td><td>The requested scopes.</td></tr>
       </table>
       @see #SignInButton_buttonSize
       @see #SignInButton_colorScheme
       @see #SignInButton_scopeUris
     */
    public static final int[] SignInButton = {
      0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
      <p>This symbol is the offset where the {@link net.telrelor.cotuong.R.attr#buttonSize}
      attribute's value can be found in the {@link #SignInButton} array.


      <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>{@link #wide com.google.android.gms*STAR*:wide}</code></td><td>0</td><td></td></tr>
<tr><td><code>{@link #standard com.google.android.gms*STAR*:standard}</code></td><td>1</td><td></td></tr>
<tr><td><code>{@link #icon_only com.google.android.gms*STAR*:icon_only}</code></td><td>2</td><td></td></tr>
</table>


      @attr name com.google.android.gms:buttonSize
    */
    public static final int SignInButton_buttonSize = 0;
    /**
      <p>This symbol is the offset where the {@link net.telrelor.cotuong.R.attr#colorScheme}
      attribute's value can be found in the {@link #SignInButton} array.


      <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>{@link #light com.google.android.gms*STAR*:light}</code></td><td>0</td><td></td></tr>
<tr><td><code>{@link #dark com.google.android.gms*STAR*:dark}</code></td><td>1</td><td></td></tr>
<tr><td><code>{@link #auto com.google.android.gms*STAR*:auto}</code></td><td>2</td><td></td></tr>
</table>


      @attr name com.google.android.gms:colorScheme
    */
    public static final int SignInButton_colorScheme = 1;
    /**
      <p>This symbol is the offset where the {@link net.telrelor.cotuong.R.attr#scopeUris}
      attribute's value can be found in the {@link #SignInButton} array.


      @attr name com.google.android.gms:scopeUris
    */
    public static final int SignInButton_scopeUris = 2;
  };
}
