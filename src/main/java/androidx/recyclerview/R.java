package androidx.recyclerview;

public final class R {

	private R() {
	}

	public static final class attr {
		public static final int fastScrollEnabled = 2130903320;
		public static final int fastScrollHorizontalThumbDrawable = 2130903321;
		public static final int fastScrollHorizontalTrackDrawable = 2130903322;
		public static final int fastScrollVerticalThumbDrawable = 2130903323;
		public static final int fastScrollVerticalTrackDrawable = 2130903324;
		public static final int layoutManager = 2130903389;
		public static final int recyclerViewStyle = 2130903561;
		public static final int reverseLayout = 2130903566;
		public static final int spanCount = 2130903588;
		public static final int stackFromEnd = 2130903599;

		private attr() {
		}
	}

	public static final class dimen {
		public static final int fastscroll_default_thickness = 2131099764;
		public static final int fastscroll_margin = 2131099765;
		public static final int fastscroll_minimum_range = 2131099766;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099774;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131099775;
		public static final int item_touch_helper_swipe_escape_velocity = 2131099776;

		private dimen() {
		}
	}

	public static final class id {

		public static final int item_touch_helper_previous_elevation = 2131231139;

		private id() {
		}
	}

	public static final class styleable {
		public static final int RecyclerView_android_clipToPadding = 1;
		public static final int RecyclerView_android_descendantFocusability = 2;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 3;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
		public static final int RecyclerView_layoutManager = 8;
		public static final int RecyclerView_reverseLayout = 9;
		public static final int RecyclerView_spanCount = 10;
		public static final int RecyclerView_stackFromEnd = 11;

		private styleable() {
		}

		public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903320, 2130903321, 2130903322, 2130903323, 2130903324, 2130903389, 2130903566, 2130903588, 2130903599};
	}
}
