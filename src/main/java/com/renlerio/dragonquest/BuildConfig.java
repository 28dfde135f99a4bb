package com.renlerio.dragonquest;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
