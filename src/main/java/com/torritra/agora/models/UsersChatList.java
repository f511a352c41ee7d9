/*
 * Plain data holder with public mutable fields and no behaviour: whoever builds a tile sets the
 * ids, surface and profile text directly.
 */
package com.torritra.agora.models;

import android.view.SurfaceView;

/**
 * One participant's tile in a video call: their video surface and who they are.
 */
public class UsersChatList {
    public int uid;
    public int ownUid;
    public String userAccountName;
    public boolean isLocalUser;
    public SurfaceView surfaceView;
    public String name;
    public String company;
    public String designation;
    public String profileThumb;
    public String profileOrignal;
}
