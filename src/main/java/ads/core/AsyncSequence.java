/*
 * Interface whose await methods take a ResumeCallback and return Object, alongside cancel,
 * iterator and nextValue.
 */
package ads.core;

import java.util.concurrent.CancellationException;

public interface AsyncSequence {
    Object awaitItem(ResumeCallback continuation);

    void cancel(CancellationException cause);

    SequenceIterator iterator();

    Object awaitNext(ResumeCallback continuation);

    Object nextValue();
}
