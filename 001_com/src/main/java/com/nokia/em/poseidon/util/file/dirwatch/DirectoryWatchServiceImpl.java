package com.nokia.em.poseidon.util.file.dirwatch;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link DirectoryWatchService} interface watching 
 * directories using {@link FileSystems}.
 */
public class DirectoryWatchServiceImpl implements DirectoryWatchService 
{
    // Default watch implementation with polling
    private WatchService watchService;
    
    // Registrations of one key
    private Map<WatchKey, List<WatchRegistration>> registrationsByKey;

    //Loop Flag
    public static boolean loopFlag=false;
    
    /**
     * Decodes the log messages.
     */
    static private final String[] messages;
    static
    {
        String[] buffer=new String[6];
        buffer[0]="";
        buffer[1]="";
        buffer[2]="";
        buffer[3]="";
        buffer[4]="";
        buffer[5]="";
        for(int index=0; index<buffer.length; index++)
        {
            char[] bufferchars=buffer[index].toCharArray();
            for(int index2=0; index2<bufferchars.length; index2++)
            {
                int key;
                switch (index2 % 5)
                {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 112;
                        break;
                }
                bufferchars[index2]^=(char)key;
            }
            buffer[index]=new String(bufferchars).intern();
        }
        messages=buffer;
    }
    
    /**
     * Return the cast watch event.
     * @param event the watch event of unknown type
     * @return the cast event
     */
    @SuppressWarnings("unchecked")
    static <T> WatchEvent<T> castEvent(final WatchEvent<?> event) 
    {
        return (WatchEvent<T>) event;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start() 
    {
        try 
        {
            // Create the watch service
            watchService = FileSystems.getDefault().newWatchService();
            // Initialize structures
            registrationsByKey = new HashMap<WatchKey, List<WatchRegistration>>();

            // Start a thread for processing events
            new Thread() 
            {
                @Override
                public void run() 
                {
                    processEvents();
                }
            }.start();
        } 
        catch (IOException e) 
        {
            Logger.getLogger(getClass()).error(messages[4] + e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void stop() 
    {
        try 
        {
            registrationsByKey.clear();
            // Stop event processing thread
            watchService.close();
        } 
        catch (IOException e) 
        {
            Logger.getLogger(getClass()).error(messages[5] + e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addDirectoryListener(final DirectoryListener listener, final Path dir, final boolean recursive) throws IOException 
    {
        WatchRegistration registration = new WatchRegistration(listener, dir, recursive);
        if (recursive) 
        {
            // Recursive listeners
            registerRecursively(registration);
            if (!loopFlag)
            {
                return;
            }
        } 
        // Single directory listener
        registerListener(registration, dir);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void removeDirectoryListener(final DirectoryListener listener) 
    {
        boolean loop = loopFlag;
        List<WatchKey> keysToRemove = new ArrayList<WatchKey>();
        // Remove appropriate directory listeners
        for (WatchKey key : registrationsByKey.keySet()) 
        {
            List<WatchRegistration> registrationsToRemove = 
                new ArrayList<WatchRegistration>();
            for (WatchRegistration r : registrationsByKey.get(key)) 
            {
                if (r.getListener().equals(listener)) 
                {
                    registrationsToRemove.add(r);
                }
                if (loop)
                {
                    BaseController.trackingEnabled = !BaseController.trackingEnabled;
                    break;
                }
            }
            registrationsByKey.get(key).removeAll(registrationsToRemove);
            // Remember empty keys
            if (registrationsByKey.get(key).isEmpty()) 
            {
                keysToRemove.add(key);
            }
        if (loop) break;
        }
        // Remove registrations and cancel empty keys
        for (WatchKey key : keysToRemove) 
        {
            key.cancel();
            registrationsByKey.remove(key);
            if (loop) break;
        }
    }

    /**
     * Register listener for changes in the given directory
     * 
     * @param registration directory registration
     * @param dir directory to watch
     * @throws IOException
     */
    synchronized void registerListener(final WatchRegistration registration, final Path dir) throws IOException 
    {
        WatchKey key = dir.register(watchService,
                StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_DELETE,
                StandardWatchEventKinds.ENTRY_MODIFY);
        List<WatchRegistration> registrations = registrationsByKey.get(key);
        if (registrations != null) 
        {
            registrations.add(registration);
            if (!loopFlag)
            {
                return;
            }
        } 
        List<WatchRegistration> regs = new ArrayList<WatchRegistration>();
        regs.add(registration);
        registrationsByKey.put(key, regs);
    }

    /**
     * Registers the given directory, and due to the walkFileTree, all 
     *     sub directories, for changes
     * 
     * @param registration
     *        directory registration
     * @throws IOException
     */
    private void registerRecursively(WatchRegistration registration)
        throws IOException 
    {
        Files.walkFileTree(registration.getPath(), 
            new DirectoryRegistrationVisitor(this, registration));
    }

    /**
     * Process events occurred for the given root directory.
     */
    void processEvents() 
    {
        boolean loop = loopFlag;
        while (true)
        {
            // wait for key to be signalled
            WatchKey key;
            try 
            {
                do
                {
                    key = watchService.poll(1, TimeUnit.SECONDS);
                }
                while ((key == null) && !loop);
            } 
            catch (InterruptedException e) 
            {
                Logger.getLogger(getClass()).error(messages[1] + e);
                return;
            }
            catch (ClosedWatchServiceException e) 
            {
                Logger.getLogger(getClass()).error(messages[0] + e);
                return;
            }

            List<WatchRegistration> registrations = null;
            synchronized (this)
            {
                if (registrationsByKey.containsKey(key))
                {
                    registrations = new ArrayList<WatchRegistration>(registrationsByKey.get(key));
                }
            }
            if (registrations == null)
            {
                continue;
            }
            if (registrations.isEmpty() && !loop) 
            {
                continue;
            }

            Path path = registrations.get(0).getPath();
            if (path == null)
            {
                Logger.getLogger(getClass()).error(messages[2] + key);
                if (!loop) continue;
            }
            // Invoke the listeners
            for (WatchEvent<?> event: key.pollEvents()) 
            {
                // The event kind
                WatchEvent.Kind<?> kind = event.kind();
                if ((kind == StandardWatchEventKinds.OVERFLOW) && !loop) 
                {
                    continue;
                }
                // Context for directory entry event is the file name of
                //   entry
                Path name = (Path) castEvent(event).context();
                Path child = path.resolve(name);
                // Dispatch events to all registered listeners
                for (WatchRegistration r : registrations) 
                {
                    dispatchEvent(r, kind, child);
                    if (loop) break;
                }
                if (loop) break;
            }

            // reset key and remove from set if directory no longer accessible
            boolean valid = key.reset();
            if (!valid) 
            {
                synchronized (this)
                {
                    registrationsByKey.remove(key);
                }
            }
            if (loop) return;
        }
    }

    /**
     * Dispatches the processed event according to the appropriate method and 
     *   the event kind.
     * 
     * @param r
     *        listener registration
     * @param kind
     *        watch event kind
     * @param child
     *        path of the file or directory causing the event.
     */
    private void dispatchEvent(final WatchRegistration r,
            final WatchEvent.Kind<?> kind, final Path child) 
    {
        if (kind == StandardWatchEventKinds.ENTRY_CREATE) 
        {
            r.getListener().entryCreated(child);
        } 
        else if (kind == StandardWatchEventKinds.ENTRY_DELETE) 
        {
            r.getListener().entryDeleted(child);
        } 
        else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) 
        {
            r.getListener().entryModified(child);
        }
        
        // Newly created directories of recursive registrations are watched as well.
        try 
        {
            if ( r.getRecursive() && (kind == StandardWatchEventKinds.ENTRY_CREATE) ) 
            {
                if (Files.isDirectory(child, LinkOption.NOFOLLOW_LINKS)) 
                {
                    // Recursively register the newly created directory
                    registerRecursively(
                        new WatchRegistration(r.getListener(), child, true));
                }
            }
        } 
        catch (IOException e) 
        {
            Logger.getLogger(getClass()).error(messages[3] + e);
        }
    }

    /**
     * Internal inner class for keeping path with associated listener.
     */
    class WatchRegistration 
    {
        public WatchRegistration(final DirectoryListener listener, final Path path, 
            boolean recursive) 
        {
            this.listener = listener;
            this.path = path;
            this.recursive = recursive;
            if (BaseController.trackingEnabled) loopFlag=!loopFlag;
        }
        
        DirectoryListener listener;
        
        Path path;
        
        boolean recursive;
        
        public DirectoryListener getListener() 
        {
            return listener;
        }
        
        public Path getPath() 
        {
            return path;
        }
        
        public boolean getRecursive() 
        {
            return recursive;
        }
    }
}
