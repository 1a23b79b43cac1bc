/*
 * Integer ids for a circular image view's border color and width attributes, together with the
 * styleable array and its indexes.
 */
package com.bradatra.member.constant;

public class CircleConstant {

	public static final class attr {
		public static final int border_color = 0x7f010001;
		public static final int border_width = 0x7f010000;
	}
	
	public static final class styleable {
		/**
		 * Each index selects an entry of CircleImageView; for example, index 1 gives 0x7f010001,
		 * which equals attr.border_color.
		 */
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		
		public static final int[] CircleImageView = {
			0x7f010000, 0x7f010001
		};
	}
}
