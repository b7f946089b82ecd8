package com.aries.attach.channel;

/** 读取资源用的 */
public final class R {
	public static final class drawable {
		public static final int bannerword = 0x7f020080;
		public static final int gdticon = 0x7f0200a0;
	}

	public static final class raw {
		public static final int aries_4_game_basic_config_gdt = 0x7f050004;
		
	}
}
