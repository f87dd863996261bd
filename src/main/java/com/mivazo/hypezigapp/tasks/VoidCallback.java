package com.mivazo.hypezigapp.tasks;

/** Default callback that does nothing
 */
public class VoidCallback implements ChainableTaskCallback {

    /**
     * Does nothing, so a task can always be handed a callback even when nobody waits for it.
     */
    @Override
    public void notifyPostExecute() {
    }
}
