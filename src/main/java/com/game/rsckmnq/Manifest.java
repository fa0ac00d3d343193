/*
 * Holds the app's custom permission name as a string constant.
 */
package com.game.rsckmnq;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.dfsc.vivo.rsckmnq.game07073a.openadsdk.permission.TT_PANGOLIN";
  }
}
