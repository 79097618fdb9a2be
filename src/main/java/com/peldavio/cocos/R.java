package com.peldavio.cocos;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02001a;
        public static final int icon=0x7f02001f;
    }
    public static final class layout {
        public static final int main=0x7f030008;
    }
    public static final class raw {
        public static final int backsound=0x7f070000;
        public static final int effect=0x7f070002;
    }
    public static final class string {
        public static final int activity_actionmanagertest=0x7f080001;
        public static final int activity_actionstest=0x7f080002;
        public static final int activity_atlastest=0x7f080003;
        public static final int activity_box2dtest=0x7f080004;
        public static final int activity_clickandmovetest=0x7f080005;
        public static final int activity_cocosnodetest=0x7f080006;
        public static final int activity_drawprimitivestest=0x7f080007;
        public static final int activity_easeactionstest=0x7f080008;
        public static final int activity_effectsadvancedtest=0x7f080009;
        public static final int activity_effectstest=0x7f08000a;
        public static final int activity_jbox2dtest=0x7f08000b;
        public static final int activity_menutest=0x7f08000c;
        public static final int activity_motionstreaktest=0x7f08000d;
        public static final int activity_parallaxtest=0x7f080016;
        public static final int activity_particletest=0x7f08000e;
        public static final int activity_rotateworldtest=0x7f080015;
        public static final int activity_scenetest=0x7f080011;
        public static final int activity_schedulertest=0x7f08000f;
        public static final int activity_soundenginetest=0x7f080012;
        public static final int activity_spritestest=0x7f080013;
        public static final int activity_tilemaptest=0x7f080010;
        public static final int activity_transitionstest=0x7f080014;
        public static final int app_name=0x7f080000;
        public static final int hello=0x7f080017;
    }
    public static final class style {
        public static final int Theme=0x7f090000;
    }
}
