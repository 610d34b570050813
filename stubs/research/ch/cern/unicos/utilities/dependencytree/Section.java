// Stand-in for the host application: a section of a PCO in the spec.
package research.ch.cern.unicos.utilities.dependencytree;

public record Section(String name, String template, boolean generate, String userLogicFilePath)
{
	public boolean getGenerateSection()
	{
		return this.generate;
	}

	public String getUserLogicFilePath()
	{
		return this.userLogicFilePath;
	}
}
