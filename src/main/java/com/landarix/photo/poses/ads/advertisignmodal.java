package com.landarix.photo.poses.ads;

/**
 * Element type of BaseActivity.ADVmodal. Nothing reads one yet, so it has no members.
 */
public class advertisignmodal {
}
