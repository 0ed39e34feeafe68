/*
 * Narrows the SQL label lookup to exact matches in Java. It is written as a suspend state machine:
 * state 0 starts the query, and state 1 picks up its result after a suspension. Both paths end in
 * the same exact-match loop.
 */
package defaults;

import java.util.ArrayList;
import java.util.List;

import dao.ListByLabelContinuation;
import dao.NotesDao;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import model.BaseNote;

public final class BaseNoteDaoDefaultImpls {

    /**
     * The notes whose label set contains the label exactly: the SQL match of
     * getListOfBaseNotesByLabelImpl, narrowed, as its LIKE ignores ASCII case. A resumption comes
     * back through ListByLabelContinuation with no dao and no label; state 1 needs neither.
     */
    public static Object getListOfBaseNotesByLabel(NotesDao dao, String label, Continuation continuation) {
        ListByLabelContinuation cont;
        // A set sign bit on label marks a continuation that is being resumed, and subtracting
        // MIN_VALUE clears it to leave the state number. Otherwise a new continuation wraps the
        // caller's.
        if (continuation instanceof ListByLabelContinuation
                && (((ListByLabelContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (ListByLabelContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new ListByLabelContinuation(continuation);
        }
        Object result = cont.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (cont.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label is saved and the state is moved to 1 before the call, so a suspended
                // run can resume in state 1 with the label at hand.
                cont.noteLabel = label;
                cont.label = 1;
                result = dao.getListOfBaseNotesByLabelImpl(label, cont);
                // The marker means the query suspended; its result arrives later through cont, in
                // state 1.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                label = (String) cont.noteLabel;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        List notes = new ArrayList();
        for (Object note : (List) result) {
            // HashSet.contains is case-sensitive. A note labelled "Work" passes the SQL LIKE for
            // "work" but is dropped here.
            if (((BaseNote) note).labels.contains(label)) {
                notes.add(note);
            }
        }
        return notes;
    }
}
