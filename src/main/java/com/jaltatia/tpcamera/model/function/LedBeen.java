/*
 * Adds one nested OptsBaseBeen, state, to the inherited option fields. state is null until it is
 * set.
 */
package com.jaltatia.tpcamera.model.function;

public class LedBeen extends OptsBaseBeen{
    private OptsBaseBeen state;

    public OptsBaseBeen getState() {
        return state;
    }

    public void setState(OptsBaseBeen state) {
        this.state = state;
    }
}
