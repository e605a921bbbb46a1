/*
 * Stand-in for the outside ad SDK, which no registry serves: it has just what the
 * activities call, shows no ad and calls no ad service.
 */
package com.dffszylvnbjgmwbti;

import android.app.Activity;

/**
 * The constructor keeps neither argument, and loadAd returns at once.
 */
public class AdController {
	public AdController(Activity activity, String publisherId) {
	}

	public void loadAd() {
	}
}
