package ixvovo

/**
 * The "input_info_screen_config" block of the screen config. No screen in this tree reads any of
 * its keys, so it holds none.
 */
class InputInfoScreenConfig
