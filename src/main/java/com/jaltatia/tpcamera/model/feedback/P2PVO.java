package com.jaltatia.tpcamera.model.feedback;

/**
 * The connections and use of the video through p2p, kept as the relay's are.
 */
public class P2PVO extends RelayVO {
}
