/*
 * Declares how ConfigPayload values reach the server or a given class_3222, with a receive check.
 */
package com.elvitro.net;

import net.minecraft.class_3222;

public interface NetSender {

    void toServer(ConfigPayload payload);

    boolean canReceive(class_3222 player);

    void toPlayer(class_3222 player, ConfigPayload payload);

}
