package com.nokia.em.poseidon.frameworks.i18n;

/**
 * Entry point of the resource node framework. The single instance holds the resource manager
 * that the nodes build their resources with, and the root node that the classes look their
 * resources up in.
 */
public final class TranslatorFactory
{
   /**
    * Created lazily by getInstance and never replaced, so every caller shares one manager and one
    * root.
    */
   private static TranslatorFactory instance = null;

   private final ResourceManager resourceManager;
   private final ResourceNode root;

   private TranslatorFactory()
   {
      this.resourceManager = new ResourceManager();
      // The registry is set on the root before the instance is published, so no lookup meets a
      // root without a manager.
      this.root = new CompositeResource( "root" );
      this.root.setRegistry( this.resourceManager );
   }

   /**
    * @return the shared instance
    */
   public static synchronized TranslatorFactory getInstance()
   {
      if ( instance == null )
      {
         instance = new TranslatorFactory();
      }
      return instance;
   }

   /**
    * @return the manager that builds and caches the resources of the nodes
    */
   public ResourceManager getResourceManager()
   {
      return this.resourceManager;
   }

   /**
    * @param inClass the class asking for its resources
    * @return the root node, which looks a key up in all its child nodes
    */
   public ResourceNode getResources( final Class inClass )
   {
      // The same root is returned whatever the class, so every class sees every key.
      return this.root;
   }
}
