/*
 * Gates three BottomTabActivity actions behind Android runtime permission checks: camera, fine
 * location and external-storage write. Each ...WithPermissionCheck method runs the action at once
 * if the permission is held. Otherwise it either hands the activity a PermissionRequest so the
 * activity can explain the need first, or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which maps the request code back to the action
 * and calls the action, a denied callback or a never callback. The nested request classes hold the
 * activity weakly.
 */
package main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BottomTabActivityPermissionsDispatcher {
  /**
   * Request codes 0, 1 and 2 link each permission array to its branch in
   * onRequestPermissionsResult, so they must stay distinct and match the codes passed to
   * requestPermissions.
   */
  private static final int REQUEST_SHOWCAMERANEED = 0;

  private static final String[] PERMISSION_SHOWCAMERANEED = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_SHOWLOCATIONNEED = 1;

  private static final String[] PERMISSION_SHOWLOCATIONNEED = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_SHOWWRITENEED = 2;

  private static final String[] PERMISSION_SHOWWRITENEED = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private BottomTabActivityPermissionsDispatcher() {
  }

  /**
   * There are three outcomes. If the permission is granted, the action runs now. If the user
   * refused before and a rationale is allowed, the activity decides through the PermissionRequest
   * whether to proceed or cancel. Otherwise, on a first ask or after never-ask-again, the system
   * dialog opens and the answer comes back later through onRequestPermissionsResult.
   */
  static void showLocationNeedWithPermissionCheck(BottomTabActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATIONNEED)) {
      target.showLocationNeed();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
        target.locationRationale(new BottomTabActivityShowLocationNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
      }
    }
  }

  /**
   * Same flow as the location check, with the camera permission and request code 0.
   */
  static void showCameraNeedWithPermissionCheck(BottomTabActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERANEED)) {
      target.showCameraNeed();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERANEED)) {
        target.cameraRationale(new BottomTabActivityShowCameraNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERANEED, REQUEST_SHOWCAMERANEED);
      }
    }
  }

  /**
   * Same flow again, with the storage-write permission and request code 2.
   */
  static void showWriteNeedWithPermissionCheck(BottomTabActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITENEED)) {
      target.showWriteNeed();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITENEED)) {
        target.writeRationale(new BottomTabActivityShowWriteNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITENEED, REQUEST_SHOWWRITENEED);
      }
    }
  }

  /**
   * Called once the user answers a dialog started with one of this class's codes. Any other code
   * falls to default and is ignored.
   */
  static void onRequestPermissionsResult(BottomTabActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERANEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCameraNeed();
      } else {
        // After a refusal, a false rationale flag means the system will no longer show the dialog,
        // so the never callback runs. A true flag is a plain denial that can still be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERANEED)) {
          target.cameraNever();
        } else {
          target.cameraDenied();
        }
      }
      break;
      case REQUEST_SHOWLOCATIONNEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocationNeed();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
          target.locationNever();
        } else {
          target.locationDenied();
        }
      }
      break;
      case REQUEST_SHOWWRITENEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showWriteNeed();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITENEED)) {
          target.writeNever();
        } else {
          target.writeDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Passed to writeRationale. proceed re-issues the system request with code 2, and cancel reports
   * a denial without asking.
   */
  private static final class BottomTabActivityShowWriteNeedPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so a pending rationale prompt does not keep a destroyed activity
     * alive. Once the activity is collected, both methods return without doing anything.
     */
    private final WeakReference<BottomTabActivity> weakTarget;

    private BottomTabActivityShowWriteNeedPermissionRequest(BottomTabActivity target) {
      this.weakTarget = new WeakReference<BottomTabActivity>(target);
    }

    @Override
    public void proceed() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITENEED, REQUEST_SHOWWRITENEED);
    }

    @Override
    public void cancel() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      target.writeDenied();
    }
  }

  /**
   * Same pattern for the camera, with code 0 and cameraDenied.
   */
  private static final class BottomTabActivityShowCameraNeedPermissionRequest implements PermissionRequest {
    private final WeakReference<BottomTabActivity> weakTarget;

    private BottomTabActivityShowCameraNeedPermissionRequest(BottomTabActivity target) {
      this.weakTarget = new WeakReference<BottomTabActivity>(target);
    }

    @Override
    public void proceed() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERANEED, REQUEST_SHOWCAMERANEED);
    }

    @Override
    public void cancel() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      target.cameraDenied();
    }
  }

  /**
   * Same pattern for location, with code 1 and locationDenied.
   */
  private static final class BottomTabActivityShowLocationNeedPermissionRequest implements PermissionRequest {
    private final WeakReference<BottomTabActivity> weakTarget;

    private BottomTabActivityShowLocationNeedPermissionRequest(BottomTabActivity target) {
      this.weakTarget = new WeakReference<BottomTabActivity>(target);
    }

    @Override
    public void proceed() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
    }

    @Override
    public void cancel() {
      BottomTabActivity target = weakTarget.get();
      if (target == null) return;
      target.locationDenied();
    }
  }
}
