/*
 * Holds one permission-name string constant, C2D_MESSAGE, for other code to reference.
 */
package jp.elletor.dieinisland;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "jp.elletor.dieinisland.permission.C2D_MESSAGE";
  }
}
