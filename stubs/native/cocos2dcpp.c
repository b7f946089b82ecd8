/* Stand-in for the cocos2d-x engine's native library libcocos2dcpp: it is empty, so that
 * LoveTogether's System.loadLibrary("cocos2dcpp") succeeds off a device. */
