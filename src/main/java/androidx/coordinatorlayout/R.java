package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle = 2130968933;
    public static final int keylines = 2130969251;
    public static final int layout_anchor = 2130969264;
    public static final int layout_anchorGravity = 2130969265;
    public static final int layout_behavior = 2130969266;
    public static final int layout_dodgeInsetEdges = 2130969315;
    public static final int layout_insetEdge = 2130969325;
    public static final int layout_keyline = 2130969326;
    public static final int statusBarBackground = 2130969741;
    private attr() {}
  }

  public static final class id {
    public static final int bottom = 2131361924;
    public static final int end = 2131362093;
    public static final int left = 2131362344;
    public static final int none = 2131362489;
    public static final int right = 2131362593;
    public static final int start = 2131362670;
    public static final int top = 2131362745;
    private id() {}
  }

  public static final class style {
    public static final int Widget_Support_CoordinatorLayout = 2132018357;
    private style() {}
  }

  public static final class styleable {
    public static final int[] CoordinatorLayout = { 2130969251, 2130969741 };
    public static final int CoordinatorLayout_keylines = 0x00000000;
    public static final int CoordinatorLayout_statusBarBackground = 0x00000001;
    public static final int[] CoordinatorLayout_Layout = { android.R.attr.layout_gravity, 2130969264, 2130969265, 2130969266, 2130969315, 2130969325, 2130969326 };
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    private styleable() {}
  }
}
