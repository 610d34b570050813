// Stand-in for the host application: paths of the configuration, resolved against its folder.
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class AbsolutePathBuilder
{
	private AbsolutePathBuilder()
	{
	}

	public static String getTechnicalPathParameter(final String key)
	{
		final XMLConfigMapper config = XMLConfigMapper.getInstance();
		try
		{
			return config.getConfigResource().getFile().toPath()
					.resolveSibling(config.getTechnicalParameter(key)).normalize().toString();
		} catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
