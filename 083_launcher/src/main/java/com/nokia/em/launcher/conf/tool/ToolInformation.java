package com.nokia.em.launcher.conf.tool;

/**
 * Descriptive data for a tool. Name, tool tip, description and build are read without null checks
 * by Tool, so they must be set before use. Graphics may be null; the tool and its documentation
 * then start without an icon.
 */
public class ToolInformation {
    
    private ToolName myToolName;
    
    private ToolBuild myToolBuild;
    
    private ReleaseDate myReleaseDate;
    
    private ToolDescription myToolDescription;
    
    private ToolDocumentation myToolDocumentation;
    
    private ToolTip myToolTip;
	
	private Graphics myGraphics;
	
	private GroupType myGroupType;

	public ToolName getToolName() {
		return myToolName;
	}

	public void setToolName(ToolName toolName) {
		myToolName = toolName;
	}
	
    public ToolBuild getToolBuild() {
        return myToolBuild;
    }

    public void setToolBuild(ToolBuild toolBuild) {
    	myToolBuild = toolBuild;
    }
    
    public ReleaseDate getReleaseDate() {
        return myReleaseDate;
    }

    public void setReleaseDate(ReleaseDate releaseDate) {
        myReleaseDate = releaseDate;
    }
    
    public ToolDescription getToolDescription() {
        return myToolDescription;
    }

    public void setToolDescription(ToolDescription toolDescription) {
        myToolDescription = toolDescription;
    }

	public Graphics getGraphics() {
		return myGraphics;
	}

	public void setGraphics(Graphics myGraphics) {
		this.myGraphics = myGraphics;
	}
	
	public ToolTip getToolTip() {
		return myToolTip;
	}

	public void setToolTip(ToolTip toolTip) {
		myToolTip = toolTip;
	}
	
	public GroupType getGroupType() {
        return myGroupType;
    }

	public void setGroupType(GroupType groupType) {
		this.myGroupType = groupType;
	}

    public ToolDocumentation getToolDocumentation() {
        return myToolDocumentation;
    }

    public void setToolDocumentation(ToolDocumentation toolDocumentation) {
        this.myToolDocumentation = toolDocumentation;
    }
}
