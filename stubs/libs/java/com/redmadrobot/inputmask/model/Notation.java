// Stand-in for input-mask-android (com.redmadrobot:input-mask-android): a custom mask character. The stand-in knows
// only the built-in ones, so custom notations are not read.
package com.redmadrobot.inputmask.model;

public class Notation {
}
