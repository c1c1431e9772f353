// Stand-in for AttributeSetter's ASLivingEntity: every living entity holds timed injections.
package com.alviza.attributesetter;

import java.util.List;

public interface ASLivingEntity {
    /** Puts the injection's modifier on its attribute until the injection's endTick. */
    void as$addInjection(TemporaryAttributeInjection injection);

    /** The injections still in force. */
    List<TemporaryAttributeInjection> as$getInjections();
}
