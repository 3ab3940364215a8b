/*
 * Implements MessageReader with every method throwing NoSuchMethodError, so any call on it fails
 * at once.
 */
package app.flags;

final class NullMessageReader implements MessageReader
{

	@Override
	public final MessageLite getDefaultInstance()
	{
		throw new NoSuchMethodError();
	}

	@Override
	public final int getTag()
	{
		throw new NoSuchMethodError();
	}

	@Override
	public final boolean hasField()
	{
		throw new NoSuchMethodError();
	}
}
