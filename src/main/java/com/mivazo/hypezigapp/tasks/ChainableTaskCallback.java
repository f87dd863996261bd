package com.mivazo.hypezigapp.tasks;

/** interface for time-taking tasks that call other user interface code before returning (maybe even asynnchronous)
 */
public interface ChainableTaskCallback {

    /**
     * called when the task has finished - i.e. in onPostExecute() -
     * this is typically when we can show some results to the user
     */
    public void notifyPostExecute();
}
