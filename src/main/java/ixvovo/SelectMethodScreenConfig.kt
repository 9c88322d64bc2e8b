package ixvovo

/**
 * The "select_method_screen_config" block of the screen config. No screen in this tree reads any
 * of its keys, so it holds none.
 */
class SelectMethodScreenConfig
