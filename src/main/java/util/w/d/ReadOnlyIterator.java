/*
 * Iterator base whose remove always throws UnsupportedOperationException; remove is final, so
 * subclasses cannot allow removal.
 */
package util.w.d;

import java.util.Iterator;

public abstract class ReadOnlyIterator
  implements Iterator
{
  protected ReadOnlyIterator()
  {
  }

  @Override
  @Deprecated
  public final void remove()
  {
    throw new UnsupportedOperationException();
  }
}
