package org.cocos2d;

public final class R {

	public static final class drawable {
		public static final int icon = 0x7f02001f;
	}
	public static final class raw {
		public static final int backsound = 0x7f060000;
		public static final int effect = 0x7f060002;
	}
	public static final class string {
		public static final int activity_actionmanagertest = 0x7f070001;
		public static final int activity_actionstest = 0x7f070002;
		public static final int activity_atlastest = 0x7f070003;
		public static final int activity_box2dtest = 0x7f070004;
		public static final int activity_clickandmovetest = 0x7f070005;
		public static final int activity_cocosnodetest = 0x7f070006;
		public static final int activity_drawprimitivestest = 0x7f070007;
		public static final int activity_easeactionstest = 0x7f070008;
		public static final int activity_effectsadvancedtest = 0x7f070009;
		public static final int activity_effectstest = 0x7f07000a;
		public static final int activity_jbox2dtest = 0x7f07000b;
		public static final int activity_menutest = 0x7f07000c;
		public static final int activity_motionstreaktest = 0x7f07000d;
		public static final int activity_parallaxtest = 0x7f070016;
		public static final int activity_particletest = 0x7f07000e;
		public static final int activity_rotateworldtest = 0x7f070015;
		public static final int activity_scenetest = 0x7f070011;
		public static final int activity_schedulertest = 0x7f07000f;
		public static final int activity_soundenginetest = 0x7f070012;
		public static final int activity_spritestest = 0x7f070013;
		public static final int activity_tilemaptest = 0x7f070010;
		public static final int activity_transitionstest = 0x7f070014;
		public static final int app_name = 0x7f070000;
	}
	public static final class style {
		public static final int Theme = 0x7f080000;
	}
}
