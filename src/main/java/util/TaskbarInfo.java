package util;

import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;

import java.awt.Toolkit;

/**
 * Static cache of the Windows taskbar rectangle, read through JNA User32.
 */
public class TaskbarInfo {

  public static WinDef.RECT rect;
  public static int x, y, width, height;

  public static void buildTaskbarInfo() {
    // Find the Windows taskbar
    User32 user32 = User32.INSTANCE;
    WinDef.HWND hwnd = user32.FindWindow("Shell_TrayWnd", null);

    // If there is no Shell_TrayWnd window, every field stays unchanged, which is zero or null
    // until a lookup succeeds.
    if (hwnd == null) return;

    // Get the taskbar position and size
    rect = new WinDef.RECT();
    user32.GetWindowRect(hwnd, rect);
    x = rect.left;
    y = rect.top;
    width = rect.right - rect.left;
    height = rect.bottom - rect.top;

    // Side checks for the taskbar; the result is not acted on
    if (rect.top == 0 && height < 200 || rect.left == 0 && width < 200
        || rect.right != Toolkit.getDefaultToolkit().getScreenSize().width || width < 200) {}
  }

  public static int getHeight() {
    return height;
  }

  public static int getWidth() {
    return width;
  }

  public static int getX() {
    return x;
  }

  public static int getY() {
    return y;
  }
}
