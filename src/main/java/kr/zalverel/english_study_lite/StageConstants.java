/*
 * Holds static lookup tables for the letter stages, plus tag values for scenes and languages.
 * Every per-letter array is indexed by the same stage number, 0 for A through 25 for Z, so a scene
 * can fetch a letter's image folder, word and letter images, background color, particle file and
 * label position with a single index. Label positions take two steps:
 * STAGE_ALPHABET_POSITION_INDEX maps the stage to one of the four points in
 * STAGE_ALPHABET_POSITION, which lets several stages share one point.
 */
package kr.zalverel.english_study_lite;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor4B.ccc4;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class StageConstants {
	/**
	 * Scene tags 0 to 2 are distinct so each scene can be told apart by its tag.
	 */
	public static final int kTagSceneMainMenu = 0;
	public static final int kTagSceneSelect = 1;
	public static final int kTagSceneGame = 2;
	
	/**
	 * Language codes; 0 selects Korean and 1 selects English.
	 */
	public static final int kLangKor = 0;
	public static final int kLangEng = 1;
	
	//text
	public static final CGPoint STAGE_ALPHABET_POSITION[]={
		ccp(660,100),
		ccp(200,100),
		ccp(660,400),
		ccp(620,100)
	};
	
	/**
	 * Each value from 0 to 3 picks an entry of STAGE_ALPHABET_POSITION; for example stage 8 (I)
	 * gives 3, so (620,100), and stage 9 (J) gives 1, so (200,100).
	 */
	public static final int STAGE_ALPHABET_POSITION_INDEX[]={
		0,0,0,0, // A,B,C,D
		0,0,0,0,// E,F,G,H
		3,1,1,1,//I,J,K,L
		1,1,1,1,//M,N,O,P
		1,1,2,2,//Q,R,S,T
		2,2,2,2,//U,V,W,X
		2,2,//Y,Z
	};                                                                                                                      
	
	/**
	 * One flag per letter, indexed by stage; every entry is currently true.
	 */
	public static final boolean IS_ALPHABET_AN[]={
		true,true,true,true,
		true,true,true,true,
		true,true,true,true,
		true,true,true,true,
		true,true,true,true,
		true,true,true,true,
		true, true
	};
	
	/**
	 * Folder prefixes end with a slash, so a file name can be appended directly, e.g. index 2
	 * gives "common/c/" plus the file name.
	 */
	public static final String STR_IMG_PATH[]={
		"common/a/","common/b/","common/c/","common/d/",
		"common/e/","common/f/","common/g/","common/h/",
		"common/i/","common/j/","common/k/","common/l/",
		"common/m/","common/n/","common/o/","common/p/",
		"common/q/","common/r/","common/s/","common/t/",
		"common/u/","common/v/","common/w/","common/x/",
		"common/y/","common/z/"
	};
	
	/**
	 * ccc4 takes red, green, blue and alpha from 0 to 255; every entry is fully opaque, and for
	 * example stage 5 (F) gives (255,169,9).
	 */
	public static final ccColor4B STAGE_BACKGROUND_COLOR[]={
		ccc4(0,153,204,255),ccc4(0,153,204,255),ccc4(0,51,153,255),ccc4(0,166,211,255), //A,B,C,D
		ccc4(0,166,211,255),ccc4(255,169,9,255),ccc4(17,87,164,255),ccc4(255,204,0,255), //E,F,G,H
		ccc4(255,111,180,255),ccc4(255,51,102,255),ccc4(255,204,0,255),ccc4(0,222,247,255), //I,J,K,L
		ccc4(255,204,0,255),ccc4(255,204,0,255),ccc4(255,204,0,255),ccc4(255,204,0,255), //M,N,O,P
		ccc4(17,87,164,255),ccc4(17,87,164,255),ccc4(17,87,164,255),ccc4(0,222,247,255),//Q,R,S,T
		ccc4(0,69,153,255),ccc4(255,204,0,255),ccc4(0,116,202,255),ccc4(0,222,247,255), // U,V,W,X
		ccc4(0,222,247,255),ccc4(255,204,0,255) // Y,Z
	};
	
	/**
	 * Particle definition per stage; D and M use the bubble file and the other letters use the
	 * circle file.
	 */
	public static final String PARTICLES_NAME[]={
		"common/particles/circle.plist", //A
		"common/particles/circle.plist", //B
		"common/particles/circle.plist", //C
		"common/particles/bubble.plist", //D
		"common/particles/circle.plist", //E
		"common/particles/circle.plist", //F
		"common/particles/circle.plist", //G
		
		"common/particles/circle.plist", //H
		"common/particles/circle.plist", //I
		"common/particles/circle.plist", //J
		"common/particles/circle.plist", //K
		"common/particles/circle.plist", //L
		"common/particles/bubble.plist", //M
		"common/particles/circle.plist", //N
		
		"common/particles/circle.plist", //O
		"common/particles/circle.plist", //P
		"common/particles/circle.plist", //Q
		"common/particles/circle.plist", //R
		"common/particles/circle.plist", //S
		"common/particles/circle.plist", //T
		
		"common/particles/circle.plist", //U
		"common/particles/circle.plist", //V
		"common/particles/circle.plist", //W
		"common/particles/circle.plist", //X
		"common/particles/circle.plist", //Y
		"common/particles/circle.plist", //Z
		"common/particles/circle.plist",
		"common/particles/circle.plist",
	};
	
	/**
	 * The trailing numbers count from 1, so the entry at stage index n carries the comment n+1,
	 * e.g. index 0 is the airplane image.
	 */
	public static final String WORD_IMAGE[]={
		"common/img_text_airplane.png",  //1
		"common/img_text_baby.png",      //2
		"common/img_text_cake.png",      //3
		"common/img_text_daddy.png",     //4
		"common/img_text_egg.png",       //5
		"common/img_text_flower.png",    //6
		"common/img_text_gift.png",      //7
		"common/img_text_happy.png",     //8
		"common/img_text_icecream.png",  //9
		"common/img_text_juice.png",     //10
		"common/img_text_kangaroo.png",  //11
		"common/img_text_love.png",      //12
		"common/img_text_mom.png",       //13
		"common/img_text_necktie.png",   //14
		"common/img_text_orange.png",    //15
		"common/img_text_piano.png",     // 16
		"common/img_text_queen.png",     //17
		"common/img_text_ribbon.png",    // 18
		"common/img_text_star.png",      //19  
		"common/img_text_toy.png", //20
		"common/img_text_unicorn.png",   //21
		"common/img_text_violin.png",    // 22
		"common/img_text_winter.png",    //23
		"common/img_text_xylophone.png", //24
		"common/img_text_yacht.png", //25
		"common/img_text_zebra.png" ,//26
	};
	
	/**
	 * Letter image per stage index, in the same A to Z order as WORD_IMAGE and STR_IMG_PATH.
	 */
	public static final String ALPHABET_IMAGE[]={
		"common/img_text_a.png",
		"common/img_text_b.png",
		"common/img_text_c.png",
		"common/img_text_d.png",
		"common/img_text_e.png",
		"common/img_text_f.png",
		"common/img_text_g.png",
		"common/img_text_h.png",
		"common/img_text_i.png",
		"common/img_text_j.png",
		"common/img_text_k.png",
		"common/img_text_l.png",
		"common/img_text_m.png",
		"common/img_text_n.png",
		"common/img_text_o.png",
		"common/img_text_p.png",
		"common/img_text_q.png",
		"common/img_text_r.png",
		"common/img_text_s.png",
		"common/img_text_t.png",
		"common/img_text_u.png",
		"common/img_text_v.png",
		"common/img_text_w.png",
		"common/img_text_x.png",
		"common/img_text_y.png",
		"common/img_text_z.png"
	};
}
