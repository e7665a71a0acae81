// Stand-in for input-mask-android (com.redmadrobot:input-mask-android): how affine formats are ranked. The stand-in
// applies the primary format only, so the strategy has no effect.
package com.redmadrobot.inputmask.helper;

public enum AffinityCalculationStrategy {
    WHOLE_STRING
}
