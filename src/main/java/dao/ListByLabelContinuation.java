/*
 * Holds the suspended state of getListOfBaseNotesByLabel and re-enters it when the coroutine
 * resumes.
 */
package dao;

import defaults.BaseNoteDaoDefaultImpls;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListByLabelContinuation extends ContinuationImpl {
    public Object noteLabel;
    public int label;
    public Object result;

    public ListByLabelContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resuming, so the function reuses it and
        // its saved fields instead of wrapping it.
        this.label |= Integer.MIN_VALUE;
        return BaseNoteDaoDefaultImpls.getListOfBaseNotesByLabel(null, null, this);
    }
}
