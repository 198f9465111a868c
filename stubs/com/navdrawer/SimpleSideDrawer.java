// Stand-in for SimpleSideDrawer (com.navdrawer.SimpleSideDrawer, not served): it only types an
// unused field of MusicPlayerActivity.
package com.navdrawer;

public class SimpleSideDrawer {
}
