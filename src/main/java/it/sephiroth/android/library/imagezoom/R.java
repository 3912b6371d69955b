package it.sephiroth.android.library.imagezoom;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f0200b1;
	}
	public static final class layout {
		public static final int main=0x7f03002c;
	}
	public static final class string {
		public static final int app_name=0x7f0a0010;
		public static final int hello=0x7f0a000f;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0059;
		public static final int AppTheme=0x7f0b005a;
	}
}
