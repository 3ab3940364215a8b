/*
 * Turns a ByteString into readable text with C-style escapes. The common control bytes, both
 * quotes and the backslash get named escapes. Any other byte outside 32 to 126 becomes a
 * three-digit octal escape, and every remaining byte is written as itself. FieldFormatter uses it
 * for string and bytes field values.
 */
package app.flags;

final class BytesEscaper 
{
	static String escapeBytes(final ByteString byteString) 
	{
		final ByteSequence readerFinal = new ByteStringReader(byteString);

		// Capacity is the input size, which is the exact output length when no byte needs
		// escaping.
		final StringBuilder stringBuilder = new StringBuilder(readerFinal.size());
		for (int i = 0; i < readerFinal.size(); i++) 
		{
			int b = readerFinal.byteAt(i);
			switch (b) 
			{
				case 7:
				{
					stringBuilder.append("\\a");
				}
				break;
			
				case 8:
				{
					stringBuilder.append("\\b");
				}
				break;
			
				case 9:
				{
					stringBuilder.append("\\t");
				}
				break;
			
				case 10:
				{
					stringBuilder.append("\\n");
				}
				break;
			
				case 11: 
				{
					stringBuilder.append("\\v");
				}
				break;
				
				case 12: 
				{
					stringBuilder.append("\\f");
				}
				break;
			
				case 13: 
				{
					stringBuilder.append("\\r");
				}
				break;	
				
				case 34: 
				{
					stringBuilder.append("\\\"");
				}
				break;
				
				case 39: 
				{
					stringBuilder.append("\\'");
				}
				break;
				
				case 92: 
				{
					stringBuilder.append("\\\\");
				}
				break;
				
				default:
					
					// Non-printable bytes are written as octal escapes
					if ((b < 32) || (b > 126))
					{
						stringBuilder.append('\\');
						// Each octal digit is a three-bit group plus 48, the code of '0', so byte
						// 200 gives 3, 1, 0 and writes \310; the masks use only the low eight
						// bits.
						stringBuilder.append((char) (((b >>> 6) & 3) + 48));
						stringBuilder.append((char)(((b >>> 3) & 7) + 48));
						// The last digit replaces b so that the shared append below writes it.
						b = (b & 7);
						b = (b + 48);
					}
					stringBuilder.append((char) b);
				break;				
			}
		}
		return stringBuilder.toString();
	}
}
